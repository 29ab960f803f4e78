package com.alralin.nounsdk.proguard.core

import com.bytedance.pangrowth.reward.api.RewardSDK
import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.ss.union.game.sdk.common.util.ActivityCallbackUtils
import org.json.JSONObject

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

    /** Opens a luckycat page through the reward SDK's browser. */
    fun open(context: Context, model: SchemaModel) = RewardSDK.openSchema(context, model)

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
