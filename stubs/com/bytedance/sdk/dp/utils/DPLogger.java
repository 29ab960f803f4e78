// Stand-in for the DP content SDK's logger (not the vendor's code).
package com.bytedance.sdk.dp.utils;

import android.util.Log;

public final class DPLogger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
