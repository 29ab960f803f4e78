/*
 * Exposes the bridge call "luckycatAuthWX". It first checks that one specific app package is
 * installed and replies with error 90021 if it is not. Otherwise it runs the authorization request
 * off the calling thread through AsyncExecutor. The runnable asks LuckyCatConfigManager to request
 * auth and passes an inner callback that turns the result into the bridge reply. Both classes are
 * inner so they can reach the outer onSuccess and onFailure and the captured bridge callback.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IAuthCallback
import com.bytedance.ug.sdk.luckycat.api.utils.ToolUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.AsyncExecutor
import org.json.JSONException
import org.json.JSONObject

class AuthWXMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "luckycatAuthWX"
    }

    override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")

        // The failure reply uses status 0 and an empty message, so the real reason travels only in
        // the error_code and error_msg entries of the extra map.
        if (!ToolUtils.isInstalledApp("com.tencent.mm")) {
            val errorResult: MutableMap<String, Any> = LinkedHashMap()
            try {
                errorResult["error_code"] = 90021
                errorResult["error_msg"] = "wx_not_install"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            onFailure(callback, 0, "", errorResult)
            return
        }

        // 这里走异步调用
        AsyncExecutor.execute(AuthWXRunnable(callback))
    }

    /**
     * Keeps the bridge callback so the reply can be sent from whichever thread requestAuth later
     * reports on.
     */
    private inner class AuthWXRunnable(private val callback: Callback) : Runnable {
        override fun run() {
            LuckyCatConfigManager.getInstance().requestAuth(AuthWXCallback())
        }

        private inner class AuthWXCallback : IAuthCallback {
            override fun onFailed(errCode: Int, errMsg: String) {
                val errorResult: MutableMap<String, Any> = LinkedHashMap()
                try {
                    errorResult["error_code"] = errCode
                    errorResult["error_msg"] = errMsg
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                onFailure(callback, 0, "", errorResult)
            }

            override fun onSuccess(response: JSONObject) {
                val result: MutableMap<String, Any> = LinkedHashMap()
                // Copies only the top level of the response, so each JSON key becomes one map
                // entry and nested objects or arrays are put in as they are.
                val iterator: Iterator<*> = response.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next().toString()
                    val value = response[key]
                    result[key] = value
                }
                onSuccess(callback, result)
            }
        }
    }
}
