/*
 * Hands out one shared cached pool, which starts threads on demand and reuses idle ones.
 */
package com.alralin.nounsdk.proguard.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The payment bridge's worker threads. */
public class ThreadUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static ExecutorService get() {
        return POOL;
    }
}
