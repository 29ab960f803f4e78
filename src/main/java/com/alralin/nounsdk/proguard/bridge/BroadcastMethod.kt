/*
 * Handles the "broadcast" bridge call. It reads an event name and an optional data map, converts
 * the map to JSON, and acts on two known event names. "notify_reward_change" refreshes the wallet
 * service, and "custom_task_reward" dispatches a TaskReward through SchemaRouter. Every event,
 * known or not, is then forwarded to LuckyCatConfigManager.onJsbBroadcast before the reply of
 * success.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.core.SchemaRouter

class BroadcastMethod : XCoreBridgeMethod() {

    override fun getName(): String {
        return "broadcast"
    }

    override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
        val eventName = params.getString("eventName")
        val dataMap = params.getMap("data")
        val dataObject = dataMap?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        Logger.d("js-bridge", "luckycatPublishEvent  $eventName  $dataObject ")

        when (eventName) {
            "notify_reward_change" -> {
                // With no data object the wallet is told to query the reward itself. A data object
                // without the flag makes optBoolean return false, so the given coin and cash are
                // pushed directly, each 0 when missing.
                val isNeedQueryReward = dataObject?.optBoolean("is_need_query_reward") ?: true
                val coin = dataObject?.optInt("coin") ?: 0
                val cash = dataObject?.optInt("cash") ?: 0
                if (isNeedQueryReward) {
                    ServiceManager.getInstance().getService(IWalletService::class.java)
                        .notifyUpdateWallet()
                } else {
                    ServiceManager.getInstance().getService(IWalletService::class.java)
                        .notifyUpdateWallet(CurrentRewardData(coin, cash));
                }
            }

            "custom_task_reward" -> {
                // For a missing key optString returns an empty string, so a reward is dispatched
                // only when both task_key and reward_type are present and non-empty. A missing
                // reward_amount becomes 0.
                val taskKey: String = dataObject?.optString("task_key") ?: ""
                val rewardType: String = dataObject?.optString("reward_type") ?: ""
                val amount = dataObject?.optInt("reward_amount") ?: 0
                if (taskKey.isNotEmpty() && rewardType.isNotEmpty()) {
                    val reward = TaskReward(taskKey, rewardType, amount)
                    SchemaRouter.getInstance().dispatchReward(reward)
                }
            }
        }
        // Runs after the when block for every event name, including the two handled above.
        LuckyCatConfigManager.getInstance().onJsbBroadcast(eventName, dataObject)

        onSuccess(callback, mutableMapOf(), "success")
    }
}
