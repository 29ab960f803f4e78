package com.bytedance.ug.sdk.luckycat.impl.wxauth

/** A WeChat authorisation: open id (c) and access token (a). */
class d_2(private val openId: String, private val accessToken: String) {
    fun c() = openId
    fun a() = accessToken

    override fun toString() = "d_2(openId=$openId)"
}
