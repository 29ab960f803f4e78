package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity

/**
 * 升级弹框的挂件配置
 */
data class LevelUpPendantConfig(
    override val context: Activity,
    override val transparencyEnable: Boolean = false,
    //服务端需要的参数,具体含义参考业务方以及服务端
    val enterFrom : String = ""
) : PendantConfig(context,transparencyEnable)
