/*
 * Callback that reports either a failure code and message or a parsed JSON result.
 */
package com.alralin.nounsdk.proguard.signin

import org.json.JSONObject

interface JsonResultCallback {
    fun onFail(code: Int, msg: String?)

    fun onSuccess(json: JSONObject?)
}
