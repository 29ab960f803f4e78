package com.alralin.nounsdk.proguard.executor

import java.util.concurrent.Executors

/** Runs work off the main thread. */
object AsyncExecutor {
    private val pool = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(runnable: Runnable) {
        pool.execute(runnable)
    }
}
