/*
 * Receives CountDownTimer's ticks, each with the milliseconds left, and its finish.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

interface TimerListener {
    fun onTick(untilMillis: Long)
    fun onFinish()
}
