package com.alralin.nounsdk.proguard.ad

import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData

/**
 * Wraps the reward SDK callback in four steps: a failure passes its message to onFailed, result
 * code 3 calls onShow, codes 2 and 8 mark the reward, and code 7 calls onComplete if marked, else
 * onSkipped.
 */
object ExcitingAdReceiver {
    /** A reward video's show, failure, skip (closed before the reward) and completion. */
    abstract class ExcitingVideoRewardCallback : IRewardVideoAdCallback {
        /**
         * Never reset, so a reused instance keeps reporting completion.
         */
        private var rewarded = false

        abstract fun onShow()
        abstract fun onFailed(ritId: String?)
        abstract fun onSkipped()
        abstract fun onComplete()

        override fun onRewardFail(code: Int, msg: String?, sdkCode: Int) = onFailed(msg)

        override fun onRewardSuccess(data: RewardData) {
            when (data.resultCode) {
                3 -> onShow()
                2, 8 -> rewarded = true
                7 -> if (rewarded) onComplete() else onSkipped()
            }
        }
    }
}
