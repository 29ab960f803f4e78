package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity

/**
 * 现金签到的挂件配置
 */
data class CashSignInPendantConfig(
    override val context : Activity,
    //是否启动广告预渲染
    val enablePreloadAd: Boolean
) : PendantConfig(context)
