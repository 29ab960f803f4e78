package app.reward

import android.content.Context
import com.alralin.nounsdk.api.utils.NounLogger
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.api.RewardSDK

/**
 * Starts the reward SDK for the app id the host passed to the SDK. RewardSdkInitHelper's fuller
 * start (accounts, bridges, carousel ads) is not in the build yet; see README.
 */
object RewardHelper {
    var appId: String = ""
        private set

    fun init(context: Context, appId: String) {
        this.appId = appId
        RewardSDK.init(RewardConfig(), context, object : IRewardInitCallback {
            override fun onInitResult(success: Boolean) {
                NounLogger.d("RewardHelper", "reward init: $success")
            }
        })
    }
}
