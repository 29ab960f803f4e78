/*
 * Builds the JSON analytics payloads for login, logout and auto-login results and sends each one
 * through AccountEventTracker under its own event name. The functions share the result, code, msg
 * and uid fields and differ in their extra fields.
 */
package app.account

import app.user.UserInfo2
import login.LoginType
import noun.account.AccountEventTracker
import org.json.JSONObject

object LoginReporter {
    fun reportLogin(
        type: LoginType,
        duration: Long,
        result: Boolean,
        code: Int,
        msg: String?,
        user: UserInfo2?
    ) {
        // putOpt skips null values, so a null msg or user leaves the msg or uid key out instead of
        // writing null.
        val params = JSONObject().apply {
            putOpt("type", type.type)
            putOpt("duration", duration)
            putOpt("result", result)
            putOpt("code", code)
            putOpt("msg", msg)
            putOpt("uid", user?.openId)
        }
        AccountEventTracker.trackAccountEvent("login", params)
    }

    fun reportLogout(
        duration: Long,
        threadWait: Long,
        result: Boolean,
        code: Int,
        msg: String?,
        user: UserInfo2?
    ) {
        val params = JSONObject().apply {
            putOpt("duration", duration)
            // Only the logout event carries thread_wait alongside the total duration.
            putOpt("thread_wait", threadWait)
            putOpt("result", result)
            putOpt("code", code)
            putOpt("msg", msg)
            putOpt("uid", user?.openId)
        }
        AccountEventTracker.trackAccountEvent("logout", params)
    }

    fun reportAutoLogin(
        type: String,
        duration: Long,
        result: Boolean,
        code: Int,
        msg: String?,
        user: UserInfo2?
    ) {
        val params = JSONObject().apply {
            // Auto-login takes its type as a free string, not a LoginType.
            putOpt("type", type)
            putOpt("duration", duration)
            putOpt("result", result)
            putOpt("code", code)
            putOpt("msg", msg)
            putOpt("uid", user?.openId)
        }
        AccountEventTracker.trackAccountEvent("auto_login", params)
    }
}
