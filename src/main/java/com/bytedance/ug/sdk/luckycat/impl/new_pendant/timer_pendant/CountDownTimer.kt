package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

/** Counts [total] ms down on the main thread, ticking every [interval] ms. */
class CountDownTimer(private val total: Long, private val interval: Long, private val listener: TimerListener) {
    private var timer: android.os.CountDownTimer? = null

    fun start() {
        timer?.cancel()
        timer = object : android.os.CountDownTimer(total, interval) {
            override fun onTick(millisUntilFinished: Long) = listener.onTick(millisUntilFinished)
            override fun onFinish() = listener.onFinish()
        }.start()
    }

    fun cancel() {
        timer?.cancel()
    }
}
