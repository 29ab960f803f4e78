/*
 * Handles luckycatShowRedPacket by taking the page's WebView from the host provider and asking
 * RedManager to show the packet for read_key.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import java.lang.ref.WeakReference

/** Opens the red packet the page names by its "read_key"; the popup's end status is the answer. */
class ShowRedPacketMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatShowRedPacket"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val webView = contextProviderFactory?.provideInstance(IViewListener::class.java)?.webview ?: run {
            onFailure(callback, 0, "webview not provided in host")
            return
        }
        // The method and WebView are held weakly, so the pending popup does not keep them in
        // memory; the reply is left to RedPacketCallback.
        RedManager.tryShowRedpacketByJs(
            params.getString("read_key"),
            RedPacketCallback(WeakReference(this), callback, WeakReference(webView))
        )
    }
}
