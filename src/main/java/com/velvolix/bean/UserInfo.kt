package com.velvolix.bean

/**
 * 用户信息
 */
data class UserInfo(
    val uid: String,
    val isDid: Boolean
)
