/*
 * Requests a task-done reward through SchemaRouter and reports the outcome to the caller, to
 * MonitorReporter and to EventTracker. requestTaskDone logs a request event before routing, and
 * TaskRewardCallback, wrapped around the caller's RewardCallback, handles the result. On success,
 * parseRewardMoney turns the raw reward JSON into RewardMoney.
 */
package com.alralin.nounsdk.proguard.reward

import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.alralin.nounsdk.proguard.core.SchemaRouter
import app.redpacket.MonitorReporter
import org.json.JSONObject
import com.alralin.nounsdk.proguard.kt.EventTracker

object TaskRewardReporter {

    class TaskRewardCallback(
        private val callback: RewardCallback,
        private val taskKey: String
    ) : IGetRewardCallback {
        /**
         * The caller is notified first, then the monitor and the result event; both of those
         * record code 0 for a success.
         */
        override fun onSuccess(rewardInfo: JSONObject) {
            callback.onSuccess2(parseRewardMoney(rewardInfo))
            MonitorReporter.reportRewardResult(0, "")
            logTaskResult(taskKey, 0)
        }

        override fun onFailed(code: Int, msg: String) {
            callback.onFailed2(code, msg)
            MonitorReporter.reportRewardResult(code, msg)
            logTaskResult(taskKey, code)
        }
    }

    fun requestTaskDone(
        taskKey: String,
        extraData: JSONObject,
        silent: Boolean,
        callback: RewardCallback,
        urlParams: Map<String, String>? = null
    ) {
        logTaskRequest(taskKey)
        SchemaRouter.getInstance().route(taskKey, extraData, true, silent, urlParams, TaskRewardCallback(callback, taskKey))
    }

    /**
     * Falls back to amount when reward_amount is zero, negative or absent, and to amount_type when
     * reward_type is empty. For example, reward_amount 0, amount 30 and amount_type "cash" give 30
     * of type RMB.
     */
    fun parseRewardMoney(rewardInfo: JSONObject): RewardMoney {
        var amount = rewardInfo.optInt("reward_amount", 0)
        var typeStr = rewardInfo.optString("reward_type")
        if (amount <= 0) amount = rewardInfo.optInt("amount")
        if (TextUtils.isEmpty(typeStr)) typeStr = rewardInfo.optString("amount_type")
        return RewardMoney().apply {
            this.moneyType = toMoneyType(typeStr)
            this.amount = amount
            this.content = rewardInfo.optString("content")
            this.rawData = rewardInfo.toString()
        }
    }

    /**
     * Null or empty input counts as gold, and any type other than the four listed returns null.
     */
    fun toMoneyType(str: String?): MoneyType? {
        if (TextUtils.isEmpty(str)) return MoneyType.GOLD
        return when (str) {
            "gold", "score" -> MoneyType.GOLD
            "rmb", "cash" -> MoneyType.RMB
            else -> null
        }
    }

    private fun logTaskRequest(taskKey: String) {
        EventTracker.onEvent("inspire_ad_task_done_request", "task_name" to taskKey)
    }

    private fun logTaskResult(taskKey: String, result: Int) {
        EventTracker.onEvent("inspire_ad_task_done_result", "task_name" to taskKey, "code" to result)
    }
}
