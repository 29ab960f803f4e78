package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

/** A popup's end, answered to the page that asked for it: {"end_status": status}. */
object BridgeResultHelper {
    fun sendResult(method: XCoreBridgeMethod, callback: XBridgeMethod.Callback, status: String) {
        method.onSuccess(callback, mutableMapOf<String, Any>("end_status" to status), "success")
    }
}

/** A popup the page asked for could not show; [reason] is the message. */
fun callbackFailure(method: XCoreBridgeMethod, callback: XBridgeMethod.Callback, reason: String) {
    method.onFailure(callback, 0, reason)
}
