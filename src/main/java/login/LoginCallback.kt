package login

import app.user.UserInfo2

interface LoginCallback {
    fun onSuccess(userInfo: UserInfo2)

    fun onError(errorCode: Int, msg: String)
}
