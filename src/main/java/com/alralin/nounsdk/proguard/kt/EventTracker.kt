package com.alralin.nounsdk.proguard.kt

import com.bytedance.applog.AppLog
import org.json.JSONObject

/** SDK events go to the app log. */
object EventTracker {
    fun report(event: String, params: JSONObject) {
        AppLog.onEventV3(event, params)
    }

    fun trackEvent(event: String, params: JSONObject) = report(event, params)

    fun onEvent(event: String, params: JSONObject) = report(event, params)
}
