/*
 * Three bridge methods let pages subscribe to, unsubscribe from and broadcast named events through
 * BridgeMethodRegistry. The add and remove methods share listen, which differs between them only
 * in the on flag it passes to subscribe. The send method needs no WebView and returns the
 * registry's sendEvent result under the key count.
 */
package com.alralin.nounsdk.proguard.bridge2

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.BridgeMethodRegistry
import org.json.JSONObject

/**
 * This is an extension on XCoreBridgeMethod, so both listener methods use the calling method's own
 * provider factory and its onFailure and onSuccess.
 */
private fun XCoreBridgeMethod.listen(params: XReadableMap, callback: XBridgeMethod.Callback, on: Boolean) {
    val webView = contextProviderFactory?.provideInstance(WebView::class.java)
    val event = params.getString("eventName")
    // A missing WebView, an empty eventName and a false from subscribe all give the same failure.
    // Because the checks short-circuit, subscribe runs only when both the WebView and the name are
    // present.
    if (webView == null || event.isEmpty() || !BridgeMethodRegistry.subscribe(webView, event, on)) {
        onFailure(callback, 0, "eventName or page missing")
        return
    }
    onSuccess(callback, mutableMapOf(), "success")
}

/** Bridge method "nounAddEventListener": the page hears "eventName" (e.g. nounLoginStatusChange). */
class NounEventTypeD : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) =
        listen(params, callback, true)

    override fun getName(): String = "nounAddEventListener"
}

/** Bridge method "nounRemoveEventListener". */
class NounEventTypeE : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) =
        listen(params, callback, false)

    override fun getName(): String = "nounRemoveEventListener"
}

/** Bridge method "nounSendEvent": "eventName" with "data" to every page listening to it. */
class NounEventTypeF : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val event = params.getString("eventName")
        if (event.isEmpty()) {
            onFailure(callback, 0, "eventName missing")
            return
        }
        // A missing data map becomes an empty JSONObject, so sendEvent is never given null.
        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) } ?: JSONObject()
        onSuccess(callback, mutableMapOf<String, Any>("count" to BridgeMethodRegistry.sendEvent(event, data)), "success")
    }

    override fun getName(): String = "nounSendEvent"
}
