package com.alralin.nounsdk.proguard.bridge

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/** A red packet popup's end, answered to the page that opened it. */
object RedPacketBridgeHelper {
    fun sendEndStatus(method: XCoreBridgeMethod, callback: XBridgeMethod.Callback, webView: WebView, status: String) =
        BridgeResultHelper.sendResult(method, callback, status)
}
