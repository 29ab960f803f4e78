/*
 * Handles the "luckycatCommonCall" bridge call by converting the "data" map to a JSONObject and
 * forwarding it, together with the "type" string, to CommonManager.onCommonCall. A missing "data"
 * map fails with code 2 and error_code 90031. An empty type skips the forwarding and still reports
 * success.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.manager.CommonManager
import org.json.JSONException
import org.json.JSONObject

class CommonCallMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val dataMap = params.getMap("data")
        var data: JSONObject? = null
        if (dataMap != null) {
            data = XReadableJSONUtils.xReadableMapToJSONObject(dataMap)
        }

        // This covers both an absent "data" entry and a conversion that returns null.
        if (data == null) {
            val resultMap: MutableMap<String, Any> = LinkedHashMap()
            try {
                resultMap["error_code"] = 90031
                resultMap["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            onFailure(callback, 2, "data empty", resultMap)
            return
        }
        // This local shadows the platform-type parameter. An empty string means nothing is
        // dispatched, yet the call still reports success.
        val type = params.getString("type")
        if (type.isNotEmpty()) {
            CommonManager.onCommonCall(type, data)
        }
        onSuccess(callback, LinkedHashMap(), "success")

    }

    override fun getName(): String {
        return "luckycatCommonCall"
    }
}
