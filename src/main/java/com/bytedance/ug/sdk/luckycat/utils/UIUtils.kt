package com.bytedance.ug.sdk.luckycat.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup

object UIUtils {

    fun dip2Px(context: Context, dpValue: Float): Float {
        return dpValue * context.resources.displayMetrics.density
    }

    /**
     * Sets all four margins, in pixels. Does nothing when the view has no margin layout params.
     */
    fun updateLayoutMargin(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(left, top, right, bottom)
        view.layoutParams = params
    }
}
