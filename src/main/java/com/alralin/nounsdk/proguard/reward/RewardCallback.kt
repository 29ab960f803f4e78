/*
 * Receives the outcome of a reward claim: parsed RewardMoney on success, or a code and message.
 */
package com.alralin.nounsdk.proguard.reward

import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney

interface RewardCallback {
    /**
     * 领奖成功
     * @param rewardMoney 领奖收益信息
     */
    fun onSuccess2(rewardMoney: RewardMoney)

    fun onFailed2(code: Int, msg:String)
}
