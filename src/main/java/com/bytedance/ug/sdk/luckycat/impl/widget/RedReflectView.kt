/*
 * Draws one translucent white rounded band whose horizontal place follows a progress value the
 * caller sets.
 */
package com.bytedance.ug.sdk.luckycat.impl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A light band that sweeps across the view as progress goes from 0 to 1. */
class RedReflectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint().apply { color = Color.argb(80, 255, 255, 255) }
    private var radius = 0f
    private var progress = 0f

    fun setRoundRadius(radius: Float) {
        this.radius = radius
    }

    fun setProgres(progress: Float) {
        // Only stores the value; the band moves on the next draw.
        this.progress = progress
    }

    override fun onDraw(canvas: Canvas) {
        val band = width / 4f
        // The band is a quarter of the width and travels width plus band: at width 200, band 50, x
        // runs from -50 at 0 to 200 at 1, fully off each edge.
        val x = -band + (width + band) * progress
        canvas.drawRoundRect(x, 0f, x + band, height.toFloat(), radius, radius, paint)
    }
}
