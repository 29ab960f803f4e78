/*
 * Result of an auth request: the JSON answer, or an error code and a message.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

import org.json.JSONObject

interface IAuthCallback {
    fun onSuccess(response: JSONObject)

    fun onFailed(errCode: Int, errMsg: String)
}
