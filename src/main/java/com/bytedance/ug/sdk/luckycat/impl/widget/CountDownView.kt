package com.bytedance.ug.sdk.luckycat.impl.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView

/**
 * The close control of a dialog: while counting down it shows the seconds left and cannot be
 * tapped; at zero it shows "×" again, and with autoClose it taps itself.
 */
class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    private var timer: CountDownTimer? = null

    fun startCountDown(seconds: Int, autoClose: Boolean) {
        stopCountDown()
        isEnabled = false
        text = "${seconds}s"
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                timer = null
                isEnabled = true
                text = "×"
                if (autoClose) performClick()
            }
        }.start()
    }

    fun stopCountDown() {
        timer?.cancel()
        timer = null
        isEnabled = true
    }
}
