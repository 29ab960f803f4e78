/*
 * Handles luckycatGetTaskInfo by asking RewardSDK for the current reward and replying its gold and
 * rmb fields, or the SDK's error.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback

/** The user's task rewards so far: gold and cash (in fen). */
class GetTaskInfoMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatGetTaskInfo"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // The query is asynchronous; the page's reply is sent only when one of the two SDK
        // callbacks fires.
        RewardSDK.queryCurrentReward(object : IGetRewardOneTimeCallback {
            override fun onSuccess(currentRewardData: CurrentRewardData?) {
                // A success without data is answered as gold 0 and rmb 0 rather than as a failure.
                val data = currentRewardData ?: CurrentRewardData(0, 0)
                onSuccess(callback, mutableMapOf<String, Any>("gold" to data.gold, "rmb" to data.rmb), "success")
            }

            override fun onFailed(errorCode: Int, errMsg: String?) {
                // The SDK's error code is passed through; a null message becomes "".
                onFailure(callback, errorCode, errMsg.orEmpty())
            }
        })
    }
}
