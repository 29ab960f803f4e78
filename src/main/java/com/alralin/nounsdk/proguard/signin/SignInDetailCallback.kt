/*
 * Receives the parsed sign-in detail, or a failure code and message.
 */
package com.alralin.nounsdk.proguard.signin

import signin.model.SigninDetailModel

interface SignInDetailCallback {
    fun onSuccess(detailModel: SigninDetailModel)

    fun onFail(code: Int, msg: String?)
}
