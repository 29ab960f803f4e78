package bridge

import android.webkit.WebView
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.BridgeMethodRegistry
import android.app.Activity
import org.json.JSONObject

/** Bridge method "nounRouteRegister": the page takes the route "path" (heard as an event of that name). */
class NounRouteRegistry : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val webView = contextProviderFactory?.provideInstance(WebView::class.java)
        val path = params.getString("path")
        if (webView == null || path.isEmpty() || !BridgeMethodRegistry.subscribe(webView, path, true)) {
            onFailure(callback, 0, "path or page missing")
            return
        }
        onSuccess(callback, mutableMapOf(), "success")
    }

    override fun getName(): String = "nounRouteRegister"
}

/**
 * Bridge method "nounRouteDispatch": hands "path" with "data" to the pages that registered it; a path
 * no page took is opened as a schema.
 */
class NounRouteDispatcher : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val path = params.getString("path")
        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) } ?: JSONObject()
        val context = contextProviderFactory?.provideInstance(Activity::class.java)
        val handled = path.isNotEmpty() && (BridgeMethodRegistry.sendEvent(path, data) > 0 ||
            context != null && LuckyCatConfigManager.getInstance().openSchema(context, path))
        if (handled) onSuccess(callback, mutableMapOf(), "success") else onFailure(callback, 0, "no route for $path")
    }

    override fun getName(): String = "nounRouteDispatch"
}
