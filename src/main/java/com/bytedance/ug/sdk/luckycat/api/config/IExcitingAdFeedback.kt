package com.bytedance.ug.sdk.luckycat.api.config

/**
 * Reports how a reward ad (or an ad carousel) went, and answers through [IFeedbackCallback].
 */
interface IExcitingAdFeedback {
    fun realTimeExcitingAdFeedback(
        duration: Long,
        isRewardSuccess: Boolean,
        lastAdDuration: Long,
        adCnt: Int,
        adType: Int,
        adId: String,
        callback: IFeedbackCallback
    )
}
