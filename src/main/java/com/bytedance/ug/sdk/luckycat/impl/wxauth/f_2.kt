package com.bytedance.ug.sdk.luckycat.impl.wxauth

import android.content.Context
import login.LoginManager

/** The signed-in user's WeChat open id and token, for the open-id (f, b) and mini-program (i, h) ways. */
class f_2 private constructor() {
    fun f(): String? = LoginManager.userInfo?.openId
    fun b(): String? = LoginManager.userInfo?.accessToken
    fun i(): String? = f()
    fun h(): String? = b()

    companion object c {
        fun a(context: Context) = f_2()
    }
}
