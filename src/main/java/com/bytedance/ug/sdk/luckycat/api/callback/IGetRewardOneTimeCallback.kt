/*
 * Result of a one-time reward claim: the balance if known, or an error code with an optional
 * message.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

interface IGetRewardOneTimeCallback {
    fun onSuccess(currentRewardData: CurrentRewardData?)
    fun onFailed(errorCode: Int, errMsg: String?)
}
