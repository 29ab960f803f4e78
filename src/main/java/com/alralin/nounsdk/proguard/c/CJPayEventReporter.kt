package com.alralin.nounsdk.proguard.c

import com.alralin.nounsdk.proguard.kt.EventTracker
import org.json.JSONObject

/** The payment flows' events, handed to the host app's event log. */
class CJPayEventReporter private constructor() {
    fun report(event: String, params: JSONObject) = EventTracker.report(event, params)

    companion object {
        private val instance = CJPayEventReporter()

        fun getInstance() = instance
    }
}
