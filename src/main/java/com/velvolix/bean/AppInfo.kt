package com.velvolix.bean

/**
 * App信息
 */
data class AppInfo(
    val vc: String,
    val vn: String,
    val pn: String,
    val model: String,
    val os: String,
    val ch: String = ""
)
