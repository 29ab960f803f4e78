/*
 * Sends a named event to JavaScript. EventDispatcher first decides from the source's URL, name and
 * view whether the event may be sent. Only then is the data wrapped as a success response and sent
 * to the source's host.
 */
package web.bridge

import android.webkit.WebView
import com.bytedance.sdk.bridge.l_2
import com.alralin.nounsdk.proguard.dispatch.EventDispatcher
import com.alralin.nounsdk.proguard.sender.JsBridgeSender
import jsb.JsbResponse
import org.json.JSONObject

object EventHelper {
    private var tag = "JsbridgeEventHelper"

    /**
     * js event 处理
     * return to js
     *
     * @param bridgeName event名称
     * @param data     event携带的参数信息
     * @param source   发起本次Event的webview
     * @return 是否已发送给js
     */
    fun sendEvent(bridgeName: String, data: JSONObject?, source: WebView): Boolean {
        l_2.a.a(tag, "sendEvent $bridgeName $data")
        // When the dispatcher declines, nothing is sent and false is returned; null data is still
        // wrapped and sent when accepted.
        if (EventDispatcher.dispatch(source.url, bridgeName, source)) {
            val sender = JsBridgeSender
            sender.send(
                bridgeName,
                JsbResponse.success(data, null).toJsonObject(), sender.hostFor(source),
                true
            )
            return true
        }
        return false
    }
}
