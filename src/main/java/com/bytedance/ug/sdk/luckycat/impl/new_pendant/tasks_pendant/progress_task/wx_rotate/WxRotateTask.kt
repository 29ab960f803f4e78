/*
 * Runs one reward ad for a lottery turn and maps how it ended to exactly one WxRotateCallback
 * status.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import android.app.Activity
import com.alralin.nounsdk.proguard.ad.ExcitingAdLoader
import com.alralin.nounsdk.proguard.ad.TaskRewardCallback
import com.alralin.nounsdk.proguard.task.RotateTaskInfo
import org.json.JSONObject

/** A lottery turn: a reward ad on the task's slot, then its claim on the task; one end to [callback]. */
object WxRotateTask {
    fun start(activity: Activity, info: RotateTaskInfo, firstOnly: Boolean, callback: WxRotateCallback) {
        // Shared by the two callbacks below: onTaskSuccess sets it and onAllRewarded reads it. A
        // null result is stored as an empty object, so it still counts as rewarded.
        var claim: JSONObject? = null
        ExcitingAdLoader.startRewardAd(activity, ExcitingAdLoader.ExcitingVideoAdRequest(info.rit, "lottery"), info.taskKey,
            null, firstOnly, object : TaskRewardCallback() {
                override fun onTaskSuccess(isAdClick: Boolean, result: JSONObject?) {
                    claim = result ?: JSONObject()
                }

                // The checks run in order: a stored claim gives STATUS_REWARDED, a granted reward
                // without a claim gives STATUS_CLAIM_FAILED, and anything else gives
                // STATUS_NO_REWARD.
                override fun onAllRewarded(granted: Boolean, hadReward: Boolean) = when {
                    claim != null -> callback.onResult(WxRotateCallback.STATUS_REWARDED, claim)
                    granted -> callback.onResult(WxRotateCallback.STATUS_CLAIM_FAILED, null)
                    else -> callback.onResult(WxRotateCallback.STATUS_NO_REWARD, null)
                }
            }, extraParams = info.serverExtra)
    }
}
