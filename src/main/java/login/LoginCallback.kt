package login

import auth.AuthCallback

/** A sign-in caller's callback; failures arrive as onError. */
interface LoginCallback : AuthCallback {
    fun onError(errorCode: Int, msg: String)

    override fun onFailure(code: Int, msg: String) = onError(code, msg)
}
