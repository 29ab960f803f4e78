package com.velvolix.bean

/**
 * 微信分享的内容
 */
data class WxShareInfo(
    val title: String?,
    val desc: String?,
    val extra: String?
)
