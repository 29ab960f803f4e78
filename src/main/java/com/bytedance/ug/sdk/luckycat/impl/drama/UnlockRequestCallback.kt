package com.bytedance.ug.sdk.luckycat.impl.drama

import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger

/** The unlock ad requested while its popup shows, so it is ready when the user taps: only logged. */
class UnlockRequestCallback : IRewardVideoAdCallback {
    override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) =
        Logger.d("DramaUnlock", "unlock ad request failed $errorCode $errorMsg")

    override fun onRewardSuccess(rewardData: RewardData) = Logger.d("DramaUnlock", "unlock ad ${rewardData.resultCode}")
}
