/*
 * Reports the host's login state to JavaScript as an integer flag: is_login is 1 when
 * LuckyCatConfigManager reports a login and 0 otherwise, sent with the message "success".
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONException

class LuckyCatIsLoginMethod : XCoreBridgeMethod() {

    override fun getName(): String = "luckycatIsLogin"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        try {
            // LinkedHashMap keeps keys in insertion order in the reply; here it holds only
            // is_login.
            val result = LinkedHashMap<String, Any?>()
            result["is_login"] = if (LuckyCatConfigManager.getInstance().isLogin()) 1 else 0
            onSuccess(callback, result, "success")
        } catch (e: JSONException) {
            onFailure(callback, 0, e.message ?: "")
        }
    }
}
