package com.alralin.nounsdk.proguard.ax

import com.alralin.nounsdk.proguard.kt.EventTracker
import org.json.JSONObject

/** The wallet's own event log, sent to the host app's event log. */
class WalletEventReporter {
    companion object {
        fun report(event: String, params: JSONObject) = EventTracker.report(event, params)
    }
}
