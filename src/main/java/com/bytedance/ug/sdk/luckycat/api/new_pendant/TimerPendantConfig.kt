package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.content.Context

/**
 * 定时挂件的配置
 */
data class TimerPendantConfig(
    override val context: Context,
    override val transparencyEnable: Boolean = false,
    //是否启动广告预渲染
    val enablePreloadAd: Boolean,
    //是否支持挂件的频控
    val timerFrequencyEnable: Boolean,
    //挂件的总时长
    val totalDuration: Int
) : PendantConfig(context,transparencyEnable)
