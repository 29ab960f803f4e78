package com.bytedance.news.preload.cache;

import android.os.Trace;

/**
 * Marks a download in the system trace.
 */
class FetchTrace {
    public static void begin(String name) {
        Trace.beginSection(name);
    }

    public static void end() {
        Trace.endSection();
    }
}
