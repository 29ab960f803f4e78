package com.bytedance.ug.sdk.luckycat.api

import com.alralin.nounsdk.core.NounSdkImpl

/** The luckycat layer ships inside the noun SDK, as its own code rather than a plugin. */
object LuckyCatSDK {
    const val VERSION_NAME = NounSdkImpl.SDK_VERSION_NAME

    @JvmStatic
    fun getPluginVersionName(): String = ""
}
