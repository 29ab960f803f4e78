/*
 * Exposes account operations through a single AccountApi object that keeps no state of its own,
 * reading and writing users through UserStore and tokens through TokenStore. Login and logout are
 * handed to LoginManager. fetchUserInfo runs the user_info request on a ThreadPlus worker, stores
 * the parsed user and posts every outcome back to the UI thread. isLoggedIn depends on what
 * syncUser or fetchUserInfo last saved.
 */
package app.account

import app.user.UserInfo2
import login.LoginType
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import noun.account.TokenStore
import noun.account.UserStore
import org.json.JSONException
import org.json.JSONObject
import net.ApiResult
import net.NetworkClient
import accountapi.AccountApi
import auth.AuthCallback
import login.LoginManager

object AccountService : AccountApi {

    /**
     * The two arguments are handled independently: a null one skips only its half. Data that
     * UserInfo2.parse cannot turn into a user is not saved at all.
     */
    override fun syncUser(
        data: JSONObject?,
        tokens: Map<String?, String?>?
    ) {
        if (data != null) {
            val parse = UserInfo2.parse(data)
            if (parse != null)
                UserStore.saveUser(parse, data)
        }
        if (tokens != null) {
            TokenStore.saveTokens(true, tokens)
        }
    }

    /**
     * Reads UserStore.pendingUser, not currentUser, so it can differ from getUser.
     */
    override fun getCachedUser(): UserInfo2? {
        return UserStore.pendingUser
    }

    override fun getUser(): UserInfo2? {
        return UserStore.currentUser
    }

    override fun fetchUserInfo(callback: AuthCallback?) {
        // The request runs off the caller's thread, and each callback result is posted with
        // runInUIThread, so callers always hear back on the UI thread.
        ThreadPlus.submitRunnable {
            val url = NetworkClient.buildUrl("/sp/api/user/user_info")
            val response = NetworkClient.request(
                0,
                url, null, null
            )
            // The run block gives the JSON parse failure a label, so it can report and skip the
            // rest with return@run.
            run {
                // An empty body is treated like a transport failure and reported with the raw
                // response code and message.
                if (response.isSuccess && response.content.length > 0) {
                    val jsonObject = try {
                        JSONObject(response.content)
                    } catch (e: JSONException) {
                        ThreadPlus.runInUIThread {
                            callback?.onFailure(
                                response.code,
                                response.msg ?: ""
                            )
                        }
                        return@run
                    }
                    val result = ApiResult.parse(jsonObject)
                    if (result.isSuccess()) {
                        // A missing or unparsable user_info object gives null here, which leads to
                        // failure code 801 below.
                        val parse = UserInfo2.parse(result.data()?.optJSONObject("user_info"))
                        if (parse != null) {
                            if (parse.isGuest) {
                                //游客登录走自己的存储逻辑
                                UserStore.saveUser(parse, result.data()?.optJSONObject("user_info"))
                            } else {
                                UserStore.saveUserWithType(
                                    parse.loginType,
                                    parse,
                                    result.data()?.optJSONObject("user_info")
                                )
                            }
                            // The callback fires only after the user is stored, so it can read the
                            // stored state.
                            ThreadPlus.runInUIThread { callback?.onSuccess(parse) }
                        } else {
                            ThreadPlus.runInUIThread { callback?.onFailure(801, result.msg() ?: "") }
                        }
                    } else {
                        ThreadPlus.runInUIThread {
                            callback?.onFailure(
                                result.code(),
                                result.msg() ?: ""
                            )
                        }
                    }
                } else {
                    // Transport-level failure or an empty body: the code and message come from the raw response.
                    ThreadPlus.runInUIThread {
                        callback?.onFailure(
                            response.code,
                            response.msg ?: ""
                        )
                    }
                }
            }
        }
    }

    override fun isLoggedIn(): Boolean {
        // Needs both a stored current user and an unexpired login, so a saved user whose login has
        // expired counts as logged out.
        return UserStore.currentUser != null && !UserStore.isLoginExpired()
    }


    override fun loginWithWeixin(callback: AuthCallback?) {
        LoginManager.login(LoginType.WEI_XIN, callback)
    }

    override fun logout(callback: AuthCallback?) {
        // Logout goes through the same LoginManager.login entry, selected by LoginType.LOGOUT.
        LoginManager.login(LoginType.LOGOUT, callback)
    }
}
