package com.alralin.nounsdk.proguard.c

import com.alralin.nounsdk.proguard.kt.EventTracker
import org.json.JSONObject

/** The payment flows' events, handed to the host app's event log. */
class b_2 private constructor() {
    fun C(event: String, params: JSONObject) = EventTracker.report(event, params)

    companion object {
        private val instance = b_2()

        fun a() = instance
    }
}
