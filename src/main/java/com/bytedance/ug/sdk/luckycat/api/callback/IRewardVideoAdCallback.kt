/*
 * Result of a reward video: each RewardData step, or a failure with the app's code and the ad
 * SDK's code.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

interface IRewardVideoAdCallback {
    fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int)
    fun onRewardSuccess(rewardData: RewardData)
}
