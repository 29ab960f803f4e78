package com.bytedance.ug.sdk.luckycat.api.manager

import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

/** A page's "common call" goes to the host; this app's host takes no common calls, so they are logged. */
object CommonManager {
    @JvmStatic
    fun onCommonCall(type: String, data: JSONObject) {
        Logger.d("CommonManager", "onCommonCall $type $data")
    }
}
