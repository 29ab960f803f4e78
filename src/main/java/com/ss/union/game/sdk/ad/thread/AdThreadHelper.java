package com.ss.union.game.sdk.ad.thread;

import android.app.Activity;

/**
 * Runs ad view work on the activity's UI thread: at once when already there, otherwise posted.
 */
public class AdThreadHelper {
    public static void runOnUiThread(Activity activity, Runnable runnable) {
        activity.runOnUiThread(runnable);
    }
}
