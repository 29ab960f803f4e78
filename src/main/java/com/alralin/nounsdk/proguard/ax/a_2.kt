package com.alralin.nounsdk.proguard.ax

import com.alralin.nounsdk.proguard.kt.EventTracker
import org.json.JSONObject

/** The wallet's own event log, sent to the host app's event log. */
class a_2 {
    companion object a {
        fun p(event: String, params: JSONObject) = EventTracker.report(event, params)
    }
}
