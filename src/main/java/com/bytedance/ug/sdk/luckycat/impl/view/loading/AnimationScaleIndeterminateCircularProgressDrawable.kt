/*
 * Draws a fixed, unanimated ring stroke sized to the drawable's bounds, and applies alpha and
 * colour filter to its single paint.
 */
package com.bytedance.ug.sdk.luckycat.impl.view.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/** A white three-quarter ring, the loading spinner's shape. */
class AnimationScaleIndeterminateCircularProgressDrawable(context: Context) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        // Stroke is 3 dp turned into pixels, e.g. 6 px at density 2.
        strokeWidth = 3 * context.resources.displayMetrics.density
    }

    override fun draw(canvas: Canvas) {
        val r = RectF(bounds)
        // The stroke is centred on the arc, so insetting by its width keeps it inside the bounds:
        // 100 px bounds with a 6 px stroke give an 88 px oval.
        r.inset(paint.strokeWidth, paint.strokeWidth)
        // Sweeps 270 degrees from the 3 o'clock position, leaving a quarter gap, with no lines to
        // the centre.
        canvas.drawArc(r, 0f, 270f, false, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Translucent because everything around the ring stays transparent.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
