package webview

import android.webkit.WebView

/**
 * A host page shown in an Android WebView.
 */
interface WebViewContainer : HostWebView {
    fun getWebView(): WebView?
}
