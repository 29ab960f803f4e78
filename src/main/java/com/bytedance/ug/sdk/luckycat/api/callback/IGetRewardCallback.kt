package com.bytedance.ug.sdk.luckycat.api.callback

import org.json.JSONObject

/** A task's reward claim: the reward info ("reward_type", "reward_amount", "content"), or a failure. */
interface IGetRewardCallback {
    fun onSuccess(rewardInfo: JSONObject)

    fun onFailed(code: Int, msg: String)
}
