/*
 * Answers a page's bridge call with facts about the WebView the host provides: a fixed container
 * name, its current url, its width and height in pixels and the screen density. Without a WebView
 * the call fails.
 */
package unnamed

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/** The page's container: its url, size in px and screen density. */
class GetContainerInfoMethod : XCoreBridgeMethod() {
    override fun getName() = "getContainerInfo"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // The Elvis return fails the call with code 0 when there is no provider or the provider
        // has no WebView.
        val webView = contextProviderFactory?.provideInstance(WebView::class.java)
            ?: return onFailure(callback, 0, "webview not provided in host")
        // A null url, when nothing is loaded, is sent as an empty string. Width and height are 0
        // until the view has been laid out.
        onSuccess(callback, mutableMapOf<String, Any>(
            "container" to "luckycat_webview",
            "url" to webView.url.orEmpty(),
            "width" to webView.width,
            "height" to webView.height,
            "density" to webView.resources.displayMetrics.density
        ), "success")
    }
}
