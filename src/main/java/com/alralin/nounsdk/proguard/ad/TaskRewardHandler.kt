package com.alralin.nounsdk.proguard.ad

import android.app.Activity

/** Plays the red packet's reward ads: a plain reward video, or one whose grant claims a task. */
interface TaskRewardHandler {
    fun startVideoAd(activity: Activity, req: ExcitingAdLoader.ExcitingVideoAdRequest, rewardCallback: AdRewardCallback)

    fun startTaskReward(
        activity: Activity,
        req: ExcitingAdLoader.ExcitingVideoAdRequest,
        rewardSource: String,
        extraJson: MutableMap<String, String>,
        needTaskDoneResult: Boolean,
        rewardCallback: TaskRewardCallback
    )
}

/** Plays them through [ExcitingAdLoader]; the grant claims the task [rewardSource]. */
class ExcitingTaskRewardHandler : TaskRewardHandler {
    override fun startVideoAd(activity: Activity, req: ExcitingAdLoader.ExcitingVideoAdRequest, rewardCallback: AdRewardCallback) =
        ExcitingAdLoader.startExcitingVideoAd(activity, req, rewardCallback)

    override fun startTaskReward(
        activity: Activity,
        req: ExcitingAdLoader.ExcitingVideoAdRequest,
        rewardSource: String,
        extraJson: MutableMap<String, String>,
        needTaskDoneResult: Boolean,
        rewardCallback: TaskRewardCallback
    ) = ExcitingAdLoader.startRewardAd(activity, req, rewardSource, extraJson, false, rewardCallback)
}
