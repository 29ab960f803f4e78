package com.alralin.nounsdk.proguard.ad

import org.json.JSONObject

/** What one reward ad (or each ad of a carousel) reports; every step has an empty default. */
open class AdRewardCallback {
    open fun onAdShow(isAdClick: Boolean) {}

    open fun onRewardGranted(isAdClick: Boolean, extraInfo: JSONObject?, hasNextReward: Boolean) {}

    /** [hasReward] false means the ad failed rather than ended. */
    open fun onRewardEnd(reward: Boolean, extraInfo: JSONObject?, hasReward: Boolean = true) {}

    open fun onNextAdLoad(isLoadSuccess: Boolean) {}
}
