package com.bytedance.ug.sdk.luckycat.impl.drama

import android.app.Activity
import com.alralin.nounsdk.proguard.ad.AdRewardCallback
import com.alralin.nounsdk.proguard.ad.ExcitingAdLoader
import org.json.JSONObject

/**
 * Plays the unlock's reward ad on [rit]. A granted reward unlocks: the drama's request succeeds
 * with the task key, and the popup closes. Closing the ad early keeps the popup.
 */
object DramaUnlockLauncher {
    interface UnlockCallback {
        fun onResult(shouldFinish: Boolean)
        fun onDismiss()
    }

    fun unlock(activity: Activity, rit: String, taskKey: String, disableReward: Boolean, dramaCount: Int, callback: UnlockCallback) {
        ExcitingAdLoader.startExcitingVideoAd(activity, ExcitingAdLoader.ExcitingVideoAdRequest(rit, taskKey), object : AdRewardCallback() {
            override fun onRewardEnd(reward: Boolean, extraInfo: JSONObject?, hasReward: Boolean) {
                callback.onDismiss()
                if (reward) {
                    DramaUnlockManager.instance?.rewardCallback?.onSuccess(JSONObject().put("task_key", taskKey), null)
                }
                callback.onResult(reward)
            }
        })
    }
}
