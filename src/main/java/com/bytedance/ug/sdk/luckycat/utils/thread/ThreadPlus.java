/*
 * Runs work either on one shared cached thread pool or on the main thread through one main-looper
 * handler.
 */
package com.bytedance.ug.sdk.luckycat.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPlus {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadPlus() {
    }

    public static void submitRunnable(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runInUIThread(Runnable runnable) {
        // Already on the main thread, the runnable runs before this returns; otherwise it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runInUIThreadDelayed(long delayMillis, Runnable runnable) {
        // Always posts, even from the main thread.
        MAIN.postDelayed(runnable, delayMillis);
    }
}
