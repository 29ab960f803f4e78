/*
 * Converts dp to whole pixels by system density, rounding to nearest.
 */
package com.alralin.nounsdk.proguard.display

import android.content.res.Resources

object DisplayUtils {
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
