/*
 * Two page bridge methods subscribe or unsubscribe the calling WebView to a named event through
 * BridgeMethodRegistry. Both call listen and differ only in the on flag.
 */
package unnamed

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.BridgeMethodRegistry

/**
 * Fails with code 0 when no WebView comes from the context provider, including when there is no
 * provider factory. It also fails when eventName is empty or when the registry's subscribe returns
 * false. Otherwise it answers success with an empty map.
 */
private fun listen(method: XCoreBridgeMethod, params: XReadableMap, callback: XBridgeMethod.Callback, on: Boolean) {
    val webView = method.contextProviderFactory?.provideInstance(WebView::class.java)
    val event = params.getString("eventName")
    if (webView == null || event.isEmpty() || !BridgeMethodRegistry.subscribe(webView, event, on)) {
        method.onFailure(callback, 0, "eventName or page missing")
        return
    }
    method.onSuccess(callback, mutableMapOf(), "success")
}

/** The page hears "eventName" from now on (sent by luckycatSendEvent or the app). */
class AddEventListenerMethod : XCoreBridgeMethod() {
    override fun getName() = "addEventListener"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) =
        listen(this, params, callback, true)
}

class RemoveEventListenerMethod : XCoreBridgeMethod() {
    override fun getName() = "removeEventListener"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) =
        listen(this, params, callback, false)
}
