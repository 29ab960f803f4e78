/*
 * Receives the outcome of CashSignInApi.fetchDetail, always delivered on the main thread.
 */
package com.alralin.nounsdk.proguard.cashsignin

import model.CashSignInDetail

interface DetailCallback {
    fun onSuccess(detail: CashSignInDetail)
    fun onError(errorCode: Int, message: String?)
}
