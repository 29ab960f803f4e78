package bridge.webview

import android.webkit.WebView
import bridge.runtime.WebViewRuntime
import com.bytedance.sdk.bytebridge.web.context.IWebView

/**
 * Resolves the URL of a WebView from any thread.
 * Off the main thread the lookup is posted to the main handler and waited on for up to 3 seconds.
 */
object WebViewUrlResolver {

    /**
     * Returns the WebView's URL if there is one, otherwise the bridge view's URL, or null if
     * neither gives one.
     */
    fun resolveUrl(webView: WebView?, bridgeWebView: IWebView?): String? {
        val runtime = WebViewRuntime

        if (runtime.isMainThread()) {
            return webView?.url ?: bridgeWebView?.url
        }

        val lock = Object()
        var result: String? = null
        var done = false

        // Put at the front of the main queue so the lookup runs before other pending main-thread
        // work; WebView.url is read on the main thread.
        runtime.getMainHandler().postAtFrontOfQueue {
            val url = webView?.url ?: bridgeWebView?.url
            synchronized(lock) {
                result = url
                done = true
                lock.notifyAll()
            }
        }

        // Waits at most 3000 ms; if the lookup has not run by then, null is returned.
        synchronized(lock) {
            val deadline = System.currentTimeMillis() + 3000
            while (!done) {
                val left = deadline - System.currentTimeMillis()
                if (left <= 0) break
                lock.wait(left)
            }
        }
        return result
    }
}
