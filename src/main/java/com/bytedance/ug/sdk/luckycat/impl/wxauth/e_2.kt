package com.bytedance.ug.sdk.luckycat.impl.wxauth

import auth.AuthCallback
import app.user.UserInfo2
import login.LoginManager
import login.LoginType

/** WeChat authorisation through the app's WeChat sign-in. */
class e_2 {
    interface a_2 {
        fun a(data: WxAuthInfo)
        fun a(i: Int, msg: String)
    }

    object e_4 {
        fun b(callback: a_2) {
            LoginManager.login(LoginType.WEI_XIN, object : AuthCallback {
                override fun onSuccess(nounUser: UserInfo2) = callback.a(WxAuthInfo(nounUser.openId.orEmpty(), nounUser.accessToken.orEmpty()))

                override fun onFailure(code: Int, msg: String) = callback.a(code, msg)
            })
        }
    }

    companion object {
        /** The signed-in user's WeChat token is still good. */
        fun d() = LoginManager.isLogin()
    }
}
