/*
 * Handles luckycatRequestPay by turning the params map into JSON, passing its text to
 * PayManager.startPay, and replying from the pay callback.
 */
package com.alralin.nounsdk.proguard.bridge

import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.model.EMOrder
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import pay.PayManager

/** Pays the page's order ("params") through the billing service; replies the order's status. */
class RequestPayMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatRequestPay"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // A missing params map fails with code 0 before any payment starts.
        val order = params.getMap("params")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) } ?: run {
            onFailure(callback, 0, "params is empty")
            return
        }
        // The page gets no reply until one of the two pay callbacks fires.
        PayManager.startPay(order.toString(), object : IEMPayCallback {
            override fun onPaySuccess(order: EMOrder?) {
                // The status is "" when the order or its status is null.
                onSuccess(callback, mutableMapOf<String, Any>("status" to order?.status.orEmpty()), "success")
            }

            override fun onPayError(code: Int, msg: String?, order: EMOrder?) {
                // The pay error's code is passed through as the bridge failure code.
                onFailure(callback, code, msg.orEmpty())
            }
        })
    }
}
