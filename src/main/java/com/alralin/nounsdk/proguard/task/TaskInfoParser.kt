package com.alralin.nounsdk.proguard.task

import com.alralin.nounsdk.proguard.network.RequestCenter
import com.alralin.nounsdk.proguard.network.RequestParams
import com.alralin.nounsdk.proguard.network.ResponseCallback
import com.alralin.nounsdk.proguard.network.ResponseParser
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import ids.RoaIdProvider
import net.NetworkClient
import org.json.JSONObject

/** The level-up ("exp_video_total") progress task: its detail, and its claim. */
object TaskInfoParser {
    const val TASK_KEY = "exp_video_total"

    /** The task from the task detail API, on the main thread; null when it could not be read. */
    fun fetchTask(callback: (ProgressTaskModel?) -> Unit) = fetchDetail(TASK_KEY) { callback(it?.let { t -> ProgressTaskModel.fromJson(t) }) }

    /** One task of the task detail API for this install, on the main thread; null when it could not be read. */
    fun fetchDetail(taskKey: String, callback: (JSONObject?) -> Unit) {
        ThreadPlus.submitRunnable {
            val url = UrlUtils.appendParams(NetworkClient.buildUrl("/reward/customer/tasks/detail"),
                hashMapOf("task_keys" to taskKey, "roa_id" to RoaIdProvider.roaId()))
            val task = try {
                JSONObject(NetworkClient.request(20480, url, null, null).content).optJSONObject("data")
                    ?.optJSONArray("tasks")?.optJSONObject(0)
            } catch (e: Exception) {
                null
            }
            ThreadPlus.runInUIThread { callback(task) }
        }
    }

    /** Claims the task's reward, then reads the task again for the answer. */
    fun claimReward(callback: ResponseCallback<LevelUpRewardResponse>) {
        RequestCenter.request(RequestParams(TASK_KEY), object : ResponseParser {
            override fun processData(data: JSONObject): JSONObject? = data.optJSONObject("reward")
        }, object : ResponseCallback<JSONObject?> {
            override fun onSuccess(result: JSONObject?, rewardInfo: CurrentRewardData?) {
                fetchTask { model ->
                    if (model == null) callback.onFailure(-1, "task detail missing")
                    else callback.onSuccess(LevelUpRewardResponse(result?.optString("type").orEmpty(), result?.optInt("amount") ?: 0, model), rewardInfo)
                }
            }

            override fun onFailure(code: Int, msg: String) = callback.onFailure(code, msg)
        })
    }
}
