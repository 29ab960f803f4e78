package com.bytedance.ug.sdk.luckycat.impl.wxauth

/** A WeChat authorisation: open id and access token. */
class WxAuthInfo(private val openId: String, private val accessToken: String) {
    fun openId() = openId
    fun accessToken() = accessToken

    override fun toString() = "WxAuthInfo(openId=$openId)"
}
