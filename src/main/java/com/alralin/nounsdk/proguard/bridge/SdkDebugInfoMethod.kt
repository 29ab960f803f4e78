/*
 * Exposes a bridge call that lets the web page write messages to the native log. The tag, level
 * and msg fields are read from the request's data map. The level picks the Logger method.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

class SdkDebugInfoMethod : XCoreBridgeMethod() {

    override fun getName(): String = "luckycatSendSdkDebugInfo"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val paramsData = kotlin.run {
            val data = params.getMap("data")
            if (data != null) {
                XReadableJSONUtils.xReadableMapToJSONObject(data)
            } else {
                null
            }
        }

        // Without a data map all three values are null, so level matches no branch and nothing is
        // logged.
        val tag = paramsData?.optString("tag")
        val level = paramsData?.optString("level")
        val msg = paramsData?.optString("msg")

        // Only the four exact lowercase level strings are logged; any other level, including an
        // empty one, is silently dropped.
        when (level) {
            "error" -> Logger.e(tag, msg.toString())
            "warning" -> Logger.w(tag, msg.toString())
            "info" -> Logger.i(tag, msg.toString())
            "debug" -> Logger.d(tag, msg.toString())
            else -> {

            }
        }

    }
}
