package unnamed

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import net.NetworkClient
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * Sends the page's request through the app's network client: "url", "method" (GET or POST),
 * "header" and, for POST, "params" as the JSON body. Replies the HTTP code and the answer.
 */
open class RequestMethod : XCoreBridgeMethod() {
    override fun getName() = "request"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val url = params.getString("url")
        if (!url.startsWith("http")) return onFailure(callback, 0, "invalid url")
        val json = XReadableJSONUtils.xReadableMapToJSONObject(params)
        val body = if (json.optString("method").equals("POST", true)) json.optJSONObject("params") ?: JSONObject() else null
        val headers = json.optJSONObject("header")?.let { h -> h.keys().asSequence().associateWith { h.optString(it) } }
        worker.execute {
            val response = NetworkClient.request(MAX_BYTES, url, body, headers)
            if (response.code < 0) {
                onFailure(callback, 0, response.msg.orEmpty())
            } else {
                onSuccess(callback, mutableMapOf<String, Any>("httpCode" to response.code, "response" to response.content), "success")
            }
        }
    }

    private companion object {
        const val MAX_BYTES = 1 shl 20
        val worker = Executors.newCachedThreadPool()
    }
}

/** The same request under the name pages use for fetch(). */
class FetchMethod : RequestMethod() {
    override fun getName() = "fetch"
}
