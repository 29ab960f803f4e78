/*
 * Holds weak references to registered Shinables and invokes them on a fixed schedule. The Timer
 * started in init ticks on its own thread and hands each tick to ThreadPlus, which runs
 * ShineNotifier on the UI thread to call every live entry.
 */
package com.alralin.nounsdk.proguard.shine

import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

// Calls shine() on every still-referenced registered Shinable on the UI thread every 1800 ms.
object ShineRegistry {
    private val shinables = ArrayList<WeakReference<Shinable>>()

    private object ShineNotifier : Runnable {
        override fun run() {
            // Live entries are copied first, so a shine() that calls register cannot modify
            // shinables while the loop iterates it.
            val tempList = ArrayList<Shinable>()
            for (weakRef in shinables) {
                val shinable = weakRef.get()
                if (shinable != null) {
                    tempList.add(shinable)
                }
            }
            for (shinable in tempList) {
                shinable.shine()
            }
        }
    }

    init {
        // Starts on first access to ShineRegistry with zero initial delay; no reference to the
        // Timer is kept.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                ThreadPlus.runInUIThread(ShineNotifier)
            }
        }, 0, 1800)
    }

    fun register(shinable: Shinable) {
        // Weak references let registered objects be garbage-collected; cleared references stay in
        // the list and are skipped.
        shinables.add(WeakReference(shinable))
    }
}
