/*
 * Handles "luckycatCanIUse". It reads a method name from the "data" map and answers whether
 * XBridge finds a method class under that name for all platform types, with the "DEFAULT"
 * argument.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

class CanIUseMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "luckycatCanIUse"
    }

    override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
        val dataMap = params.getMap("data")
        val dataObject = dataMap?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        Logger.d("js-bridge", "luckycatCanIUse  $dataObject ")

        // A missing data map, a missing method key and a blank name all end in the "params empty"
        // failure. A found method answers isAvailable true, and an unknown one still replies on
        // the success path with isAvailable false.
        val method = dataObject?.optString("method")?.takeIf { it.isNotBlank() }

        if (method != null) {
            val canIUse =
                XBridge.findMethodClass(XBridgePlatformType.ALL, method, "DEFAULT") != null

            if (canIUse) {
                onSuccess(callback, mutableMapOf<String, Any>("isAvailable" to true), "success")
            } else {
                onSuccess(callback, mutableMapOf<String, Any>("isAvailable" to false))
            }
        } else {
            onFailure(callback, 0, "params empty")
        }
    }
}
