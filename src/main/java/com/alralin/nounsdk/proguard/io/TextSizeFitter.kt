package com.alralin.nounsdk.proguard.io

import android.graphics.Paint

/** The largest text size, from a maximum down to a minimum (pixels), at which a text fits a width. */
object TextSizeFitter {
    private val cache = HashMap<String, Int>()
    private val paint = Paint()

    /** The fitted size, or 0 when even [minSize] is too wide or [width] is not positive. */
    fun fitTextSize(maxSize: Int, text: String, width: Int, minSize: Int): Float {
        if (width <= 0) return 0f
        var size = maxSize
        while (size >= minSize) {
            paint.textSize = size.toFloat()
            if (paint.measureText(text) <= width) return size.toFloat()
            size--
        }
        return 0f
    }

    /** [fitTextSize], remembered per text, width and bounds. */
    fun getCacheSuitableSize(maxSize: Int, text: String, width: Int, minSize: Int): Int =
        synchronized(cache) { cache.getOrPut("$maxSize/$text/$width/$minSize") { fitTextSize(maxSize, text, width, minSize).toInt() } }
}
