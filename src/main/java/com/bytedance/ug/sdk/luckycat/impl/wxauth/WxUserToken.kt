package com.bytedance.ug.sdk.luckycat.impl.wxauth

import android.content.Context
import login.LoginManager

/** The signed-in user's WeChat open id and token, for the open-id and mini-program ways. */
class WxUserToken private constructor() {
    fun openId(): String? = LoginManager.userInfo?.openId
    fun accessToken(): String? = LoginManager.userInfo?.accessToken
    fun miniProgramOpenId(): String? = openId()
    fun miniProgramAccessToken(): String? = accessToken()

    companion object {
        fun getInstance(context: Context) = WxUserToken()
    }
}
