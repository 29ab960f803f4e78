// Stand-in for the ByteBridge SDK's event sender to web pages (not the vendor's code).
package com.bytedance.sdk.bytebridge.web.conduct

import android.webkit.WebView
import org.json.JSONObject

/** Sends an event to the page as a DOM event; the page's answer goes to the result (status 1). */
object JsBridge {
    fun sendEvent(event: String, data: JSONObject, webView: WebView, result: IJsLoadUrlResult? = null) {
        val detail = JSONObject().put("event", event).put("data", data)
        webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('$event',{detail:$detail}))") {
            result?.loadUrlResult(1, it ?: "")
        }
    }
}
