/*
 * Thin wrappers over android.util.Log at debug and error level. The one-argument forms log under
 * the fixed NounSDK tag.
 */
package com.alralin.nounsdk.api.utils;

import android.util.Log;

public final class NounLogger {

    private static final String TAG = "NounSDK";

    private NounLogger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
