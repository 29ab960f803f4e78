package app.reward

import android.app.Application
import android.content.Context
import com.alralin.nounsdk.api.utils.NounLogger
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.RewardConfig

/**
 * Starts the reward SDK for the app id the host passed to the SDK, through RewardSdkInitHelper
 * (accounts, bridges, carousel ads).
 */
object RewardHelper {
    var appId: String = ""
        private set

    fun init(context: Context, appId: String) {
        this.appId = appId
        RewardSdkInitHelper.initReward(context.applicationContext as Application, RewardConfig(), object : IRewardInitCallback {
            override fun onInitResult(success: Boolean) {
                NounLogger.d("RewardHelper", "reward init: $success")
            }
        })
    }
}
