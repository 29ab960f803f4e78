package com.bytedance.ug.sdk.luckycat.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

object UIUtils {

    fun dip2Px(context: Context, dpValue: Float): Float {
        return dpValue * context.resources.displayMetrics.density
    }

    fun dip2Px(dpValue: Float): Float = dpValue * Resources.getSystem().displayMetrics.density

    fun sp2px(spValue: Float): Int = (spValue * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()

    /**
     * Sets all four margins, in pixels. Does nothing when the view has no margin layout params.
     */
    fun updateLayoutMargin(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(left, top, right, bottom)
        view.layoutParams = params
    }

    /**
     * Widens the view's touch area by the given dp on each side, through its parent's touch
     * delegate once it is laid out.
     */
    fun expandViewTouchDelegate(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        val parent = view?.parent as? View ?: return
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            rect.left -= dip2Px(view.context, left.toFloat()).toInt()
            rect.top -= dip2Px(view.context, top.toFloat()).toInt()
            rect.right += dip2Px(view.context, right.toFloat()).toInt()
            rect.bottom += dip2Px(view.context, bottom.toFloat()).toInt()
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }
}
