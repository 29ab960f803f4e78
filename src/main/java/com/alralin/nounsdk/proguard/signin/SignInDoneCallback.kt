/*
 * Receives the sign-in completion result, or a failure code and message.
 */
package com.alralin.nounsdk.proguard.signin

import signin.model.SigninDoneModel2

interface SignInDoneCallback {
    fun onSuccess(signinDoneModel: SigninDoneModel2)

    fun onFail(code: Int, msg: String?)
}
