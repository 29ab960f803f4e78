package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

/**
 * Counts [total] ms down on the main thread, ticking every [interval] ms. pause keeps the time left
 * and resume goes on from it; after cancel or the finish, resume does nothing.
 */
class CountDownTimer(private val total: Long, private val interval: Long, private val listener: TimerListener) {
    private var timer: android.os.CountDownTimer? = null
    private var left = total
    private var paused = false

    fun start() = run(total)

    private fun run(millis: Long) {
        timer?.cancel()
        paused = false
        timer = object : android.os.CountDownTimer(millis, interval) {
            override fun onTick(millisUntilFinished: Long) {
                left = millisUntilFinished
                listener.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                timer = null
                listener.onFinish()
            }
        }.start()
    }

    fun pause() {
        if (timer == null) return
        timer?.cancel()
        timer = null
        paused = true
    }

    fun resume() {
        if (paused) run(left)
    }

    fun cancel() {
        timer?.cancel()
        timer = null
        paused = false
    }
}
