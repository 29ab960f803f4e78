package com.bytedance.ug.sdk.luckycat.api.config

/**
 * Reward-ad carousel: up to [totalPlayTimes] ads of [adId] in a row, in [playStyle], each shown
 * [playTime] ms; [isFirstEnable] lets the first reward ad start it.
 */
class CarouselAdsConfig(
    val isCarouselAdsEnable: Boolean,
    val adInterval: Long,
    val totalPlayTimes: Int,
    val playStyle: Int,
    val playTime: Long,
    val maxAdCount: Int,
    val rewardAmount: Int,
    val excitingAdFeedback: IExcitingAdFeedback?,
    val isFirstEnable: Boolean = false,
    val adId: String = ""
)
