/*
 * Handles the "nounPurchase" bridge call by starting a payment through PayManager for the given
 * combo_id. It reports the outcome back on the UI thread. Both outcomes carry "end_status" and
 * "trade_no": 0 on success, or the payment error code on failure.
 */
package bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.model.EMOrder
import pay.PayManager

class PurchaseMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        // optString returns "" when combo_id is absent, so a missing or empty id fails with "data
        // empty".
        if (data != null && data.optString("combo_id").isNotEmpty()) {
            // startPay receives a query-style string, for example "combo_id=42".
            PayManager.startPay("combo_id=${data.optString("combo_id")}", object : IEMPayCallback {
                override fun onPaySuccess(dramaOrder: EMOrder?) {
                    // The result is posted to the UI thread, so the bridge callback runs there
                    // whichever thread PayManager reports on.
                    ThreadPlus.runInUIThread {
                        val map = mutableMapOf<String, Any>()
                        map["end_status"] = 0
                        map["trade_no"] = dramaOrder?.tradeNo ?: ""
                        onSuccess(callback, map, "success")
                    }
                }

                override fun onPayError(errorCode: Int, message: String?, dramaOrder: EMOrder?) {
                    ThreadPlus.runInUIThread {
                        val map = mutableMapOf<String, Any>()
                        map["end_status"] = errorCode
                        map["trade_no"] = dramaOrder?.tradeNo ?: ""
                        // The payment error message is dropped: the caller gets an empty message
                        // and reads the error code from end_status.
                        onFailure(callback, 0, "", map)
                    }
                }
            })
        } else {
            onFailure(callback, 0, "data empty")
        }

    }

    override fun getName(): String {
        return "nounPurchase"
    }
}
