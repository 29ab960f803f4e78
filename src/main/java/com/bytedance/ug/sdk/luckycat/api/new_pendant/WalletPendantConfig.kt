package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity

/**
 * 红包本月收益的配置
 */
data class WalletPendantConfig(
    override val context: Activity,
    val heightInPixel: Int = -1,
    val style : PendantStyle = PendantStyle.LIGHT,
    //服务端需要的参数,具体含义参考业务方以及服务端
    val enterFrom : String = "",
    //是否启动广告预渲染
    val adPreloadEnable: Boolean = false,
) : PendantConfig(context)
