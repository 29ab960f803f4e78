/*
 * Sends auth_start and auth_finish analytics events through LuckyCatConfigManager, each carrying
 * the entry source and auth type as JSON parameters.
 */
package app.auth2

import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONObject

/**
 * 授权事件上报器
 */
object AuthEventReporter {

    fun reportAuthStart(enterFrom: String, authType: String) {
        val params = JSONObject()
        try {
            params.put("enter_from", enterFrom)
            params.put("type", authType)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The event is sent even if filling params threw, carrying whichever keys were already
        // set.
        LuckyCatConfigManager.getInstance().sendEvent("auth_start", params)
    }

    fun reportAuthFinish(enterFrom: String, authType: String, code: Int) {
        val params = JSONObject()
        try {
            params.put("enter_from", enterFrom)
            params.put("type", authType)
            // Only the finish event carries the result code.
            params.put("code", code)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        LuckyCatConfigManager.getInstance().sendEvent("auth_finish", params)
    }
}
