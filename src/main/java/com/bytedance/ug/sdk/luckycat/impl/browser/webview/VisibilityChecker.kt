/*
 * Runs the caller's onCheck repeatedly on a background Timer thread, first immediately and then
 * every 200 ms, until stopChecking cancels the timer.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.webview

import java.util.Timer
import java.util.TimerTask

/**
 * 定时轮询.
 */
class VisibilityChecker(val callback: VisibilityCallback) {
    private var timer: Timer? = null

    fun startChecking() {
        if (timer == null) {
            timer = Timer("pl-visibility-checker")
        }
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                callback.onCheck()
            }
        }
        timer?.schedule(task, 0, FREQUENCY)
    }

    fun stopChecking() {
        timer?.cancel()
        // A cancelled Timer throws on schedule, so clearing the field lets the next startChecking
        // build a fresh one.
        timer = null
    }

    interface VisibilityCallback {
        fun onCheck()
    }

    companion object {
        private const val FREQUENCY = 200L
    }
}
