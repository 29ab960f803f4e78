package com.alralin.nounsdk.proguard.c

import android.os.SystemClock
import android.util.Log

/** Stage timings of the payment flows: each mark logs the time since the flow's previous mark. */
class CJPayTiming {
    private val last = HashMap<String, Long>()

    @Synchronized
    fun mark(flow: String, stage: String) {
        val now = SystemClock.elapsedRealtime()
        val cost = last.put(flow, now)?.let { now - it } ?: 0
        Log.i("CJPayTiming", "$flow $stage: $cost ms")
    }

    companion object {
        private val instance = CJPayTiming()

        fun getInstance() = instance
    }

    enum class Flow(private val key: String) {
        START_INTEGRATED_COUNTER("start_integrated_counter");

        fun key() = key
    }
}
