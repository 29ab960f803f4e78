/*
 * Clips an image view's drawing to a rounded rectangle whose corner radius the caller sets at run
 * time through the view's outline.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

/** An ImageView clipped to corners of the radius set (none at first). */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    /**
     * Corner radius in pixels; 0 gives square corners until setCornerRadius is called.
     */
    private var radius = 0

    init {
        outlineProvider = object : ViewOutlineProvider() {
            // Reads radius each time the outline is rebuilt, over the view's full current size.
            override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
        clipToOutline = true
    }

    fun setCornerRadius(radius: Int) {
        this.radius = radius
        // Makes the outline provider run again; without it the old corners stay.
        invalidateOutline()
    }
}
