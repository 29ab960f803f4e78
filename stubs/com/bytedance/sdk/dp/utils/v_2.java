// Stand-in for the DP content SDK's size helpers (not the vendor's code).
package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public final class v_2 {
    /** dp to px. */
    public static int a(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    /** sp to px. */
    public static int l(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()));
    }

    /** Screen width in px. */
    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in px. */
    public static int j(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
