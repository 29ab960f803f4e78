package com.alralin.nounsdk.proguard.io

import android.graphics.Paint

/**
 * The largest text size, from [curPx] down to [minPx], at which [text] fits in [maxWidthPx]
 * on one line; -1 when it does not fit even at [minPx].
 */
object TextSizeFitter {
    fun fitTextSize(curPx: Int, text: String?, maxWidthPx: Int, minPx: Int): Int {
        if (text.isNullOrEmpty()) return curPx
        val paint = Paint()
        var size = curPx
        while (size >= minPx && size > 0) {
            paint.textSize = size.toFloat()
            if (paint.measureText(text) <= maxWidthPx) return size
            size--
        }
        return -1
    }
}
