/*
 * Receives a withdrawal's result: a response on success, or a number and message on failure.
 */
package com.alralin.nounsdk.proguard.withdraw

interface WithdrawCallback {
    fun onSuccess(resp: WithdrawResponse)
    fun onFailure(number: Int, msg: String)
    fun onComplete()
}
