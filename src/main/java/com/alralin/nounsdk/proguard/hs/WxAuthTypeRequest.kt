/*
 * Runs a blocking GET on the caller's thread and answers through the callback on that same thread.
 */
package com.alralin.nounsdk.proguard.hs

import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONObject

/** Asks the server how WeChat withdrawals authorise (1: open id, 2: mini program). */
class WxAuthTypeRequest(private val callback: WxAuthTypeCallback) : Runnable {
    override fun run() {
        val config = LuckyCatConfigManager.getInstance()
        val type = try {
            JSONObject(config.requestGet(20480, config.getBaseUrl() + "/luckycat/open/v1/take_cash/wx_auth_type").content)
                .takeIf { it.optInt("err_no", -1) == 0 }?.optJSONObject("data")?.optInt("auth_type")
        } catch (e: Exception) {
            null
        }
        // Any other value ends in onFailed, e.g. auth_type 0. So do a nonzero err_no, missing
        // data, or a network or parse exception.
        if (type == 1 || type == 2) callback.onAuthType(type) else callback.onFailed()
    }
}
