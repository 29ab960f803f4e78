package com.velvolix.bean

/**
 * App配置数据信息
 */
data class ConfigBean(
    val url1: String?,
    val url2: String?,
    val url3: String?,
    val shareinfo: ShareBean?,
)
