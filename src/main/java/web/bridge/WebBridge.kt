package web.bridge

import android.webkit.WebView
import jsb.JsbResponse
import org.json.JSONObject

/**
 * web 侧的通信相关
 */
interface WebBridge {
    /**
     * 是否准备好了
     */
    fun isReady(): Boolean

    /**
     * 是否可以使用他来处理
     */
    fun canHandle(webView: WebView): Boolean

    /**
     * call sync
     */
    @Deprecated("暂时性，如果 flutter 后续支持同步消息传输，就可以 work 了")
    fun callSync(name: String, params: JSONObject?, callback: BridgeCallback?): JsbResponse

    /**
     * call async
     */
    fun call(name: String, params: JSONObject?, callback: BridgeCallback?)
}
