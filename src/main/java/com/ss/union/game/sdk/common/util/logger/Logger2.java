/*
 * Thin wrappers over android.util.Log. d uses the fixed tag "LGSDK"; the other methods take a tag
 * from the caller.
 */
package com.ss.union.game.sdk.common.util.logger;

import android.util.Log;

public class Logger2 {
    private static final String TAG = "LGSDK";

    public static void d(String msg) {
        // valueOf turns a null message into "null" rather than failing.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(int level, String tag, String msg, Throwable t) {
        // level is a Log priority such as Log.WARN. When a throwable is given, its stack trace
        // follows the message on a new line.
        Log.println(level, tag, msg + (t == null ? "" : "\n" + Log.getStackTraceString(t)));
    }
}
