package com.ss.union.game.sdk.ad.runner;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;

/**
 * Runs a full-screen ad's show on the activity's UI thread, and only while that activity is alive.
 */
public class AdActivityRunner {
    public static void runOnActivity(Activity activity, Runnable runnable) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AdDebugLogger.log("runOnActivity: activity is gone");
            return;
        }
        activity.runOnUiThread(runnable);
    }
}
