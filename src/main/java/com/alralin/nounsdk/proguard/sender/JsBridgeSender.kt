package com.alralin.nounsdk.proguard.sender

import android.app.Activity
import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import org.json.JSONObject
import webview.HostWebView
import webview.WebViewContainer
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Sends to a page: an event goes out as the named DOM event; a call's answer goes to
 * `window.JSBridge._handleMessageFromApp({__msg_type: "callback", __callback_id: name, __params})`.
 * Runs on the main thread.
 */
object JsBridgeSender {

    /** One host per WebView, kept while the WebView lives: callbacks hold their host weakly. */
    private val hosts = WeakHashMap<WebView, HostWebView>()

    fun hostFor(webView: WebView): HostWebView = synchronized(hosts) { hosts.getOrPut(webView) { PageHost(webView) } }

    fun send(name: String, data: JSONObject, host: HostWebView, isEvent: Boolean) {
        val webView = (host as? WebViewContainer)?.getWebView() ?: return
        if (isEvent) {
            JsBridge.sendEvent(name, data, webView)
            return
        }
        val msg = JSONObject().put("__msg_type", "callback").put("__callback_id", name).put("__params", data)
        webView.evaluateJavascript("window.JSBridge && window.JSBridge._handleMessageFromApp($msg)", null)
    }

    private class PageHost(webView: WebView) : WebViewContainer {
        private val ref = WeakReference(webView)

        override fun getWebView(): WebView? = ref.get()

        override fun getCurrentUrl(): String? = ref.get()?.url

        override fun getActivity(): Activity? = ref.get()?.context as? Activity
    }
}
