/*
 * Clips the image to a rounded rectangle with an outline provider instead of reshaping the bitmap.
 */
package com.alralin.nounsdk.core.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

/** An ImageView clipped to rounded corners (12dp). */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    init {
        // Radius in pixels is 12dp times the density, for example 36 px at density 3.
        val radius = 12 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline covers the view's full current width and height.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without this, the outline would only shape the shadow and the image would not be
        // clipped.
        clipToOutline = true
    }
}
