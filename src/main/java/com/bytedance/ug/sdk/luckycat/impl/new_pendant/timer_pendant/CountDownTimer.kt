package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

/**
 * Counts [total] ms down on the main thread, ticking every [interval] ms. A paused timer keeps
 * the time left and goes on from it when resumed.
 */
class CountDownTimer(private val total: Long, private val interval: Long, private val listener: TimerListener) {
    private var timer: android.os.CountDownTimer? = null
    private var left = 0L

    fun start() = run(total)

    private fun run(millis: Long) {
        timer?.cancel()
        left = millis
        timer = object : android.os.CountDownTimer(millis, interval) {
            override fun onTick(millisUntilFinished: Long) {
                left = millisUntilFinished
                listener.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                timer = null
                left = 0
                listener.onFinish()
            }
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
        left = 0
    }

    fun pause() {
        timer?.cancel()
        timer = null
    }

    fun resume() {
        if (timer == null && left > 0) run(left)
    }
}
