package com.alralin.nounsdk.proguard.network

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import ids.RoaIdProvider
import net.ApiResult
import net.NetworkClient
import org.json.JSONException
import org.json.JSONObject

/**
 * Posts a task's done request to the reward API on a worker thread. The parser runs there on the
 * answer's data; the callback gets the result on the main thread, after the wallet service is told
 * the wallet the answer carries. A failure carries the server's code and message, or -1 when no
 * answer could be read.
 */
object RequestCenter {
    private val main = Handler(Looper.getMainLooper())

    @Suppress("UNCHECKED_CAST")
    fun <T> request(params: RequestParams, parser: ResponseParser, callback: ResponseCallback<T>) {
        ThreadPlus.submitRunnable {
            val url = Uri.parse(NetworkClient.buildUrl("/reward/customer/tasks/done")).buildUpon()
                .apply { params.urlParams?.forEach { (k, v) -> appendQueryParameter(k, v) } }.build().toString()
            val body = JSONObject().put("task_key", params.taskKey).put("is_ad_click", params.isAdClick)
                .put("roa_id", RoaIdProvider.roaId()).put("extra", params.extraData ?: JSONObject())
            val response = NetworkClient.request(20480, url, body, null)
            val result = try {
                ApiResult.parse(JSONObject(response.content))
            } catch (e: JSONException) {
                null
            }
            if (result != null && result.isSuccess()) {
                val data = result.data() ?: JSONObject()
                val parsed = parser.processData(data) as T?
                val wallet = data.optJSONObject("wallet")?.let { CurrentRewardData(it.optInt("gold"), it.optInt("rmb")) }
                main.post {
                    wallet?.let { ServiceManager.getInstance().getService(IWalletService::class.java)?.notifyUpdateWallet(it) }
                    callback.onSuccess(parsed, wallet)
                }
            } else {
                main.post { callback.onFailure(result?.code() ?: -1, result?.msg() ?: response.msg.orEmpty()) }
            }
        }
    }
}
