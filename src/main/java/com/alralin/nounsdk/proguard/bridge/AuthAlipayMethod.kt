/*
 * Handles the "luckycatAuthAlipay" bridge call by checking whether the Alipay package is installed
 * before starting authorization. If it is installed, AuthRunnable is queued on AsyncExecutor and
 * calls LuckyCatConfigManager.authAlipay with the auth_info string. If it is not, the call fails
 * at once with error_code 90021. AuthRunnable keeps this method instance and the bridge callback,
 * and its nested AuthCallback uses them to finish the call later. On success every top-level key
 * of the result JSON is copied into the response; on failure the given code and message are
 * reported.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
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

class AuthAlipayMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val authInfo = params.getString("auth_info")
        // When this package is absent, the authorization flow is never started.
        if (ToolUtils.isInstalledApp("com.eg.android.AlipayGphone")) {
            // authAlipay runs off the calling thread, so handle returns before any answer and the
            // result reaches the page later through AuthCallback.
            AsyncExecutor.execute(AuthRunnable(this, authInfo, callback))
        } else {
            val resultMap: MutableMap<String, Any> = LinkedHashMap()
            try {
                resultMap["error_code"] = 90021
                resultMap["error_msg"] = "alipay_not_install"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Code 0 with an empty message; the details travel in error_code and error_msg.
            onFailure(callback, 0, "", resultMap)
        }

    }

    override fun getName(): String {
        return "luckycatAuthAlipay"
    }

    /**
     * Bundles the bridge method and its callback so the asynchronous result can be reported
     * through the method's onSuccess and onFailure.
     */
    private class AuthRunnable(
        authMethod: AuthAlipayMethod,
        authInfo: String,
        callback: XBridgeMethod.Callback
    ) : Runnable {
        private val authMethod: AuthAlipayMethod
        private val authInfo: String
        private val callback: XBridgeMethod.Callback
        override fun run() {
            LuckyCatConfigManager.getInstance().authAlipay(authInfo, AuthCallback(this))
        }

        init {
            this.authMethod = authMethod
            this.authInfo = authInfo
            this.callback = callback
        }

        private class AuthCallback(runnable: AuthRunnable) : IAuthCallback {
            private val runnable: AuthRunnable
            /**
             * Only top-level keys are copied; nested objects stay as JSONObject values. For
             * example, {"a":1,"b":{"c":2}} yields the keys a and b.
             */
            override fun onSuccess(resultJson: JSONObject) {
                val resultMap: MutableMap<String, Any> = LinkedHashMap()
                val it = resultJson.keys()
                while (it.hasNext()) {
                    val key = it.next()
                    val value = resultJson[key]
                    resultMap[key] = value
                }
                runnable.authMethod.onSuccess(runnable.callback, resultMap)
            }

            /**
             * Uses the same error_code and error_msg shape as the not-installed failure, so the
             * page handles both in one way.
             */
            override fun onFailed(errCode: Int, errMsg: String) {
                val resultMap: MutableMap<String, Any> = LinkedHashMap()
                try {
                    resultMap["error_code"] = errCode
                    resultMap["error_msg"] = errMsg
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                runnable.authMethod.onFailure(runnable.callback, 0, "", resultMap)
            }

            init {
                this.runnable = runnable
            }
        }

    }
}
