package com.alralin.nounsdk.proguard.kt

import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.DPDramaLog
import org.json.JSONObject

/** SDK events go to the app log. */
object EventTracker {
    fun report(event: String, params: JSONObject) {
        AppLog.onEventV3(event, params)
    }

    fun trackEvent(event: String, params: JSONObject) = report(event, params)

    fun onEvent(event: String, params: JSONObject) = report(event, params)

    fun onEvent(event: String, vararg params: Pair<String, Any>) = report(event, JSONObject(params.toMap()))

    fun track(event: String, vararg params: Pair<String, Any>) = onEvent(event, *params)

    fun logEvent(event: String) {
        AppLog.onEventV3(event)
    }

    /** Content SDK logs are sent under their event's name, e.g. "enter_category". */
    fun track(log: DPDramaLog) {
        AppLog.onEventV3(log.event.name.lowercase())
    }
}
