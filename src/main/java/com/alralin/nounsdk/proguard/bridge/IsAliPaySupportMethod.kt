/*
 * Tells a web page whether Alipay authorization can be offered, which needs a Context from the
 * host. The answer is true only when AlipayInstallChecker finds the Alipay app installed and
 * AliPayAuthManager also reports its SDK available. A missing factory or Context does not give a
 * false answer; it falls through to a failure with code 0.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.alipay.AliPayAuthManager
import com.alralin.nounsdk.proguard.alipay.AlipayInstallChecker

/**
 * 获取当前环境是否支持 AliPay
 */
class IsAliPaySupportMethod : XCoreBridgeMethod() {
    override fun getName() = "isAliPaySupport"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("isAliPaySupport","$name called with params $params")
        contextProviderFactory?.let {
            it.provideInstance(Context::class.java)?.let { context ->
                val resultMap = mutableMapOf<String, Any>().apply {
                    put("isSupport", AlipayInstallChecker.isAlipayInstalled(context) && AliPayAuthManager.isAlipaySdkAvailable())
                }
                onSuccess(callback, resultMap, "success")
                return
            }
        }
        onFailure(callback, 0, "context not provided in host")
    }
}
