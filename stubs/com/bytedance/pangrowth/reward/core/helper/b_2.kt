// Stand-in for the Pangrowth reward SDK's context holder (obfuscated name kept; not the vendor's code).
package com.bytedance.pangrowth.reward.core.helper

import android.content.Context
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.api.RewardSDK

object b_2 {
    /** The application context RewardSDK.init was given; null before init. */
    fun getContext(): Context? = RewardSDK.appContext

    /** The config RewardSDK.init was given; null before init. */
    fun i(): RewardConfig? = RewardSDK.config
}
