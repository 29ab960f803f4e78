package com.alralin.nounsdk.proguard.core

import com.bytedance.pangrowth.reward.api.RewardSDK
import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.ss.union.game.sdk.common.util.ActivityCallbackUtils
import org.json.JSONObject
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.io.RewardListParser
import com.alralin.nounsdk.proguard.network.RequestCenter
import com.alralin.nounsdk.proguard.network.RequestParams
import com.alralin.nounsdk.proguard.network.ResponseCallback
import com.alralin.nounsdk.proguard.network.ResponseParser
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback

/**
 * Follows up a task's answer: a result whose biz_extra names a "schema" opens it over the
 * current screen through the reward SDK's browser. Errors are logged.
 */
class SchemaRouter private constructor() {

    fun onResult(code: Int, bizExtra: JSONObject?) {
        val schema = bizExtra?.optString("schema").orEmpty()
        Logger.d(TAG, "onResult $code $schema")
        if (schema.isNotEmpty()) {
            RewardSDK.browserService()?.openSchema(ActivityCallbackUtils.getCurrentActivity(), schema)
        }
    }

    /** A task reward a page reports goes to the reward SDK's task reward listeners. */
    fun dispatchReward(reward: TaskReward) {
        RewardSDK.dispatchTaskReward(reward)
    }

    /**
     * Claims [taskKey]'s reward from the task API. The answer's reward goes to [callback] as reward
     * info (the request layer hands the wallet it carries to the reward SDK); unless [silent], its
     * toast is shown.
     */
    fun route(taskKey: String, extra: JSONObject, isAdClick: Boolean, silent: Boolean, urlParams: Map<String, String>?, callback: IGetRewardCallback) {
        RequestCenter.request(RequestParams(taskKey, extra, isAdClick, urlParams), object : ResponseParser {
            override fun processData(data: JSONObject): JSONObject? = data
        }, object : ResponseCallback<JSONObject?> {
            override fun onSuccess(result: JSONObject?, rewardInfo: CurrentRewardData?) {
                val data = result ?: JSONObject()
                val reward = data.optJSONObject("reward") ?: JSONObject()
                val toast = RewardListParser.parseToast(data)
                if (!silent) LuckyCatConfigManager.getInstance().showToastContent(LuckyCatConfigManager.getInstance().context, toast)
                callback.onSuccess(JSONObject().put("reward_type", reward.optString("type"))
                    .put("reward_amount", reward.optInt("amount")).put("content", data.optJSONObject("toast")?.optString("title").orEmpty()))
            }

            override fun onFailure(code: Int, msg: String) = callback.onFailed(code, msg)
        })
    }

    /** Opens a luckycat page through the reward SDK's browser. */
    fun open(context: Context, model: SchemaModel) = RewardSDK.openSchema(context, model)

    /** Opens [schema] (a luckycat page or an app link) through the reward SDK's browser. */
    fun openSchema(context: Context, schema: String) = RewardSDK.browserService()?.openSchema(context, schema)

    fun onError(code: Int, msg: String) {
        Logger.e(TAG, "onError $code $msg")
    }

    companion object {
        private const val TAG = "SchemaRouter"
        private val INSTANCE = SchemaRouter()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
