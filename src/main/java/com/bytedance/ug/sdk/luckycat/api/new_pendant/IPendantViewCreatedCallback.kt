/*
 * Answers a pendant request with the built pendant of type T, or an error.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

interface IPendantViewCreatedCallback<T : IPendantView> {
    fun onSuccess(pendantView: T)
    fun onFailed(errCode: Int, errMsg: String?)
}
