/*
 * Both withdraw calls build a body for their channel, and request adds the common fields to it.
 * The POST runs on a ThreadPlus worker, and the outcome is posted to the main thread, so callers
 * may start a withdrawal from any thread.
 */
package com.alralin.nounsdk.proguard.iv

import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import ids.RoaIdProvider
import org.json.JSONObject

/**
 * Take-cash requests: pays [cashTaskKey]'s amount out of the user's balance to an Alipay account
 * (withdrawToAlipay) or a WeChat open id (withdrawToWechat). The answer comes on the main thread:
 * the payout's order id, or the server's code and message.
 */
object TakeCashRequests {
    interface Callback {
        fun onSuccess(orderId: String)
        fun onFailure(code: Int, msg: String)
    }

    private val main = Handler(Looper.getMainLooper())

    fun withdrawToAlipay(taskType: Int, cashTaskKey: String, alipayUserId: String, urlParams: MutableMap<String, String>, callback: Callback) =
        request(JSONObject().put("channel", "alipay").put("alipay_user_id", alipayUserId), taskType, cashTaskKey, urlParams, callback)

    fun withdrawToWechat(taskType: Int, cashTaskKey: String, openId: String, accessToken: String, urlParams: MutableMap<String, String>, callback: Callback) =
        request(JSONObject().put("channel", "weixin").put("open_id", openId).put("access_token", accessToken), taskType, cashTaskKey, urlParams, callback)

    private fun request(body: JSONObject, taskType: Int, cashTaskKey: String, urlParams: MutableMap<String, String>, callback: Callback) {
        // roa_id is read at call time, before the worker runs; urlParams is copied into a nested
        // "extra" object.
        body.put("task_type", taskType).put("cash_task_key", cashTaskKey).put("roa_id", RoaIdProvider.roaId())
            .put("extra", JSONObject(urlParams as Map<*, *>))
        ThreadPlus.submitRunnable {
            val config = LuckyCatConfigManager.getInstance()
            // A network failure or a body that is not JSON leaves json null.
            val json = try {
                JSONObject(config.requestPost(20480, config.getBaseUrl() + "/luckycat/open/v1/take_cash/withdraw", body).content)
            } catch (e: Exception) {
                null
            }
            // A null json gives code -1 and the message "network error".
            val code = json?.let { ResponseUtils.getIntErrorCode(it) } ?: -1
            val orderId = json?.optJSONObject("data")?.optString("order_id").orEmpty()
            main.post {
                // Success needs both code 0 and a nonempty order id; a code 0 without
                // data.order_id still goes to onFailure with code 0.
                if (code == 0 && orderId.isNotEmpty()) callback.onSuccess(orderId)
                else callback.onFailure(code, json?.let { ResponseUtils.getMessage(it) } ?: "network error")
            }
        }
    }
}
