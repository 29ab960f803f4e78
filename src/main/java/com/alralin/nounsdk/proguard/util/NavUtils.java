/*
 * Sets the transition of a just-started activity, either a fade or a slide in from the left, so
 * call it right after starting it.
 */
package com.alralin.nounsdk.proguard.util;

import android.app.Activity;

/** Enter animations of a newly opened page. */
public class NavUtils {
    public static void fadeInAnim(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void slideInAnim(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
