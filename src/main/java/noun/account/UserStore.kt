/*
 * Keeps the logged-in user and a second, pending user in memory, each with its token expiry in
 * seconds. Both are persisted as JSON in the "sp_noun_user_info" preferences and restored when the
 * object initializes. saveUserWithType fills the current slot and saveUser fills the pending one,
 * while clearUserInfo resets only the current slot. isAutoLoginValid and isLoginExpired compare
 * the stored expiry and login type against the clock.
 */
package noun.account

import com.bytedance.sdk.dp.utils.SPUtils
import login.LoginHelper
import login.LoginType
import org.json.JSONObject
import app.user.UserInfo2

internal object UserStore {
    val userSp: SPUtils = SPUtils.getInstance("sp_noun_user_info")
    var currentUser: UserInfo2? = null
    var pendingUser: UserInfo2? = null
    var type: String = LoginType.UNKNOWN.type
    var expireTime: Long = 0
    var secondExpireTime: Long = 0


    /**
     * pendingUser is set even when info is empty; only non-empty info updates "info2", "exp2" and
     * secondExpireTime, and storage errors are swallowed.
     */
    fun saveUser(user: UserInfo2, info: JSONObject?) {
        pendingUser = user
        if (info != null && info.length() > 0) {
            try {
                userSp.put("info2", info.toString())
                userSp.put("exp2", user.tokenExpireTime)
                secondExpireTime = user.tokenExpireTime
            } catch (e: Exception) {
            }
        }
    }

    fun saveUserWithType(type: String?, user: UserInfo2, info: JSONObject?) {
        currentUser = user
        if (info != null && info.length() > 0) {
            try {
                userSp.put("info", info.toString())
                userSp.put("exp", user.tokenExpireTime)
                expireTime = user.tokenExpireTime
                // An empty type leaves the previous login type in place.
                if (type != null && type.isNotEmpty()) {
                    this.type = type
                    userSp.put("type", type)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * True only for a token that has not expired yet but expires within a day. With expireTime
     * 1000 and now 900, remaining is 100, so auto-login runs for the stored type; a remaining of
     * 90000 returns false.
     */
    fun isAutoLoginValid(): Boolean {
        // Expiry values are in seconds, so the millisecond clock is divided by 1000.
        val now = System.currentTimeMillis() / 1000
        val remaining = expireTime - now
        val result =
            currentUser != null && currentUser!!.openId != null && type != LoginType.UNKNOWN.type && expireTime > 0 && remaining > 0 && remaining < 86400
        NounLogger2.logMessage("auto login: $result, $remaining")
        if (result) {
            LoginHelper.autoLogin(type)
        }
        return result
    }

    fun isLoginExpired(): Boolean {
        val now = System.currentTimeMillis() / 1000
        // An expireTime of 0 counts as unset and is never reported as expired.
        return currentUser != null && currentUser!!.openId != null && type != LoginType.UNKNOWN.type && expireTime > 0 && expireTime - now < 0
    }

    fun clearUserInfo() {
        type = LoginType.UNKNOWN.type
        currentUser = null
        expireTime = 0
        userSp.put("info", "")
        userSp.put("type", 0)
        userSp.put("type", "")
    }

    /**
     * A missing or unparsable stored JSON leaves the matching user null.
     */
    init {
        type = userSp.getString("type")
        expireTime = userSp.getLong("exp", 0)
        val userInfo: String? = userSp.getString("info", null)
        if (userInfo != null && userInfo.isNotEmpty()) {
            try {
                currentUser = UserInfo2.parse(JSONObject(userInfo))
            } catch (e: Exception) {
            }
        }
        secondExpireTime = userSp.getLong("exp2", 0)
        val sContent = userSp.getString("info2", null)
        if (sContent != null) {
            try {
                pendingUser = UserInfo2.parse(JSONObject(sContent))
            } catch (e: Exception) {
            }
        }
    }
}
