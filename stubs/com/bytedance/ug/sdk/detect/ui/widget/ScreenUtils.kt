// Stand-in for the UG detect SDK's screen helper (not the vendor's code).
package com.bytedance.ug.sdk.detect.ui.widget

import android.content.Context

object ScreenUtils {
    fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context) = context.resources.displayMetrics.heightPixels
}
