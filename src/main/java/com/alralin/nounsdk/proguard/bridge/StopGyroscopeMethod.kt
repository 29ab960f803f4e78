/*
 * Handles the luckycatStopGyroscope bridge call by asking the shared WebViewHolder to stop the
 * gyroscope for the host's WebView. It replies success right after that call, or failure when the
 * host supplies no WebView.
 */
package com.alralin.nounsdk.proguard.bridge

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import gyroscope.WebViewHolder
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

class StopGyroscopeMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatStopGyroscope"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val context = contextProviderFactory?.provideInstance(WebView::class.java)
        if (context == null) {
            onFailure(callback, 0, "webview not provided in host")
            return
        }
        // The WebView is handed over inside a WeakReference, not as a strong reference.
        WebViewHolder.instance.stopGyroscope(WeakReference(context))
        onSuccess(callback, LinkedHashMap(), "success")
    }
}
