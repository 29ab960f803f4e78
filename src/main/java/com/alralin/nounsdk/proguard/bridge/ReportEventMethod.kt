/*
 * Handles luckycatReportEvent by passing the page's event to AppLog.onEventV3, then replying
 * success.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.applog.AppLog
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils

/** Reports the page's "event_name" with its "params" to the app's analytics. */
class ReportEventMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatReportEvent"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val event = params.getString("event_name")
        // An empty name fails with code 0 and nothing is sent.
        if (event.isEmpty()) {
            onFailure(callback, 0, "event_name is empty")
            return
        }
        // Without a params map, onEventV3 gets null; success is replied right after the call,
        // without waiting on any upload.
        AppLog.onEventV3(event, params.getMap("params")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) })
        onSuccess(callback, mutableMapOf(), "success")
    }
}
