/*
 * Asks the host's AuthProvider service to run Alipay authorization for a web page and sends the
 * outcome back through the bridge callback. The handler first needs a Context from
 * contextProviderFactory. It then builds one result map, which the asynchronous callback fills in
 * before replying. Both the success and the error branch reply through onSuccess, so the page
 * tells them apart by auth_result and by whether user_info or auth_failed_reason is present.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import app.auth2.AuthCallback
import app.auth2.AuthDataAli
import app.auth2.AuthProvider
import app.auth2.AuthRequest
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/**
 * 封装支付宝sdk，调起支付宝授权
 */
class AlipayAuthMethod : XCoreBridgeMethod() {

    override fun getName() = "luckycatAuthAlipayNew"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("AliPay","CheckAlipayAuthInfoMethod: $name called with params $params")
        // Without a Context no authorization request can be built, so the call fails at once with
        // code 0.
        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (null == context ) {
            onFailure(callback,0,"alipay: context not provided in host")
            return
        }
        val resultMap: MutableMap<String, Any> = mutableMapOf()
        resultMap["openSdkVersion"] = "com.alipay.sdk:alipaysdk-android:15.8.11"
        // This starts as false so that the error branch can reply without touching it.
        resultMap["auth_result"] = false

        ServiceManager.getInstance().getService(AuthProvider::class.java).authorize(AuthRequest(context, "jsb"),
            object : AuthCallback<AuthDataAli> {
                override fun onSuccess(data: AuthDataAli) {
                    Logger.d("AliPay","request ali auth success")
                    resultMap["auth_result"] = true
                    val obj = JSONObject()
                    obj.put("user_id", data.userId)
                    // A null or empty nick_name or mobile becomes an empty string, so the JSON
                    // always carries both keys; user_id is put as given.
                    obj.put("nick_name", data.nickName?.takeIf { it.isNotEmpty() } ?: "")
                    obj.put("mobile", data.mobile?.takeIf { it.isNotEmpty() } ?: "")
                    resultMap["user_info"] = obj.toString()
                    onSuccess(callback, resultMap, "success")

                }
                override fun onError(errorCode: Int, msg: String) {
                    Logger.d("AliPay","request ali auth fail $errorCode $msg")
                    resultMap["auth_failed_reason"] = msg
                    onSuccess(callback, resultMap, "success")
                }

            })
    }
}
