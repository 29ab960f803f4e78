package com.alralin.nounsdk.proguard.bridge

import app.webview.WebInterceptor
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/** Whether the page's resources can come from an offline package (none is set up without a config). */
class GetGeckoInfoMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatGetGeckoInfo"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val interceptor = WebInterceptor.getInstance()
        onSuccess(callback, mutableMapOf<String, Any>(
            "channel" to params.getString("channel"),
            "offline_enabled" to (interceptor.isEnabled && interceptor.getFalconX() != null)
        ), "success")
    }
}
