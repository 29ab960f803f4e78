package com.alralin.nounsdk.proguard.drama

import org.json.JSONObject

interface UnlockCallback {
    /** [userData] is the user's data after the unlock, when the server sends it. */
    fun onSuccess(userData: JSONObject?)

    fun onFail(code: Int, msg: String)
}
