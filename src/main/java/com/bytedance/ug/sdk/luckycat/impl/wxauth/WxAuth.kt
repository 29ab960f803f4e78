/*
 * Turns the app's WeChat login into an authorisation result: a successful login's user yields open
 * id and access token, and a failure's code and message are passed through.
 */
package com.bytedance.ug.sdk.luckycat.impl.wxauth

import auth.AuthCallback
import app.user.UserInfo2
import login.LoginManager
import login.LoginType

/** WeChat authorisation through the app's WeChat sign-in. */
class WxAuth {
    interface Callback {
        fun onSuccess(data: WxAuthInfo)
        fun onFailure(i: Int, msg: String)
    }

    object Authorizer {
        fun authorize(callback: Callback) {
            LoginManager.login(LoginType.WEI_XIN, object : AuthCallback {
                // A null open id or token becomes an empty string.
                override fun onSuccess(nounUser: UserInfo2) = callback.onSuccess(WxAuthInfo(nounUser.openId.orEmpty(), nounUser.accessToken.orEmpty()))

                override fun onFailure(code: Int, msg: String) = callback.onFailure(code, msg)
            })
        }
    }

    /**
     * isTokenValid only asks LoginManager whether a user is logged in.
     */
    companion object {
        /** The signed-in user's WeChat token is still good. */
        fun isTokenValid() = LoginManager.isLogin()
    }
}
