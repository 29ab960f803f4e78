/*
 * Handles luckycatSendEvent by handing the event name and data to BridgeMethodRegistry.sendEvent
 * and replying the count it returns.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.BridgeMethodRegistry
import org.json.JSONObject

/** Sends "event" with "data" to every open page that listens to it; replies how many did. */
class SendEventMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatSendEvent"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val event = params.getString("event")
        // An empty event name fails with code 0 and nothing is sent.
        if (event.isEmpty()) {
            onFailure(callback, 0, "event is empty")
            return
        }
        // A missing data map is sent as an empty JSON object, so listeners always get an object.
        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) } ?: JSONObject()
        onSuccess(callback, mutableMapOf<String, Any>("count" to BridgeMethodRegistry.sendEvent(event, data)), "success")
    }
}
