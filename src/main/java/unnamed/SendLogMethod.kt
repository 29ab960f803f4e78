package unnamed

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger

/** Writes the page's "msg" to the app log under "tag" at "level" (d, i, w or e). */
class SendLogMethod : XCoreBridgeMethod() {
    override fun getName() = "sendLog"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val tag = params.getString("tag").ifEmpty { "luckycat-page" }
        val msg = params.getString("msg")
        when (params.getString("level")) {
            "e" -> Logger.e(tag, msg)
            "w" -> Logger.w(tag, msg)
            "i" -> Logger.i(tag, msg)
            else -> Logger.d(tag, msg)
        }
        onSuccess(callback, mutableMapOf(), "success")
    }
}
