package auth

import app.user.UserInfo2

/** The result of a sign-in step: the user, or a code and message. */
interface AuthCallback {
    fun onSuccess(nounUser: UserInfo2)

    fun onFailure(code: Int, msg: String)
}
