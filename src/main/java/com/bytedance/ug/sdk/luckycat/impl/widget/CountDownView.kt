package com.bytedance.ug.sdk.luckycat.impl.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView

/**
 * A dialog's close button that can wait: during a countdown it can't be tapped (and shows the
 * seconds left when asked), then it shows "×".
 */
class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private var timer: CountDownTimer? = null

    init {
        text = "×"
    }

    fun startCountDown(seconds: Int, showSeconds: Boolean) {
        timer?.cancel()
        isEnabled = false
        text = if (showSeconds) "$seconds" else ""
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(left: Long) {
                if (showSeconds) text = "${(left + 999) / 1000}"
            }

            override fun onFinish() {
                text = "×"
                isEnabled = true
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }
}
