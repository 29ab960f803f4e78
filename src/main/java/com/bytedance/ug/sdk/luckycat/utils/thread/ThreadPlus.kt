package com.bytedance.ug.sdk.luckycat.utils.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Background work on a shared pool; UI work is posted to the main looper.
 */
object ThreadPlus {

    private val executor: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, "luckycat-thread").apply { isDaemon = true }
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun submitRunnable(runnable: Runnable) {
        executor.execute(runnable)
    }

    fun runInUIThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun runInUIThreadDelayed(delayMillis: Long, runnable: Runnable) {
        mainHandler.postDelayed(runnable, delayMillis)
    }
}
