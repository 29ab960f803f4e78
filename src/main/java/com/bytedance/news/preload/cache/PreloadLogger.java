/*
 * Writes preload logs to Logcat at one shared priority, which setLevel changes for every caller.
 */
package com.bytedance.news.preload.cache;

import android.util.Log;

class PreloadLogger {
    private static int level = Log.DEBUG;

    public static void setLevel(int level) {
        PreloadLogger.level = level;
    }

    public static void log(String tag, String msg) {
        Log.println(level, tag, msg);
    }
}
