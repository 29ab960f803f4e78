package com.alralin.nounsdk.proguard.ad

import org.json.JSONObject

/** What a reward-ad task reports: the ad's steps, each claim's outcome, and the end of all. */
open class TaskRewardCallback {
    open fun onAdShow(isAdClick: Boolean) {}

    open fun onRewardGranted(isAdClick: Boolean, extraInfo: JSONObject?, hasNextReward: Boolean) {}

    open fun onTaskSuccess(isAdClick: Boolean, result: JSONObject?) {}

    open fun onTaskFailure(isAdClick: Boolean) {}

    open fun onRewardEnd(reward: Boolean, extraInfo: JSONObject?) {}

    open fun onAllRewarded(granted: Boolean, hadReward: Boolean) {}
}
