package com.alralin.nounsdk.proguard.dispatch

import android.webkit.WebView

/**
 * Decides whether a native event goes to a page: only a WebView showing a page gets it.
 */
object EventDispatcher {
    fun dispatch(url: String?, name: String, webView: WebView): Boolean = !url.isNullOrEmpty()
}
