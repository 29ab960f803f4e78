package accountapi

import app.user.UserInfo2
import auth.AuthCallback
import org.json.JSONObject

/** The account layer: the stored user and tokens, and signing in and out. */
interface AccountApi {
    fun syncUser(data: JSONObject?, tokens: Map<String?, String?>?)

    fun getCachedUser(): UserInfo2?

    fun getUser(): UserInfo2?

    fun fetchUserInfo(callback: AuthCallback?)

    fun isLoggedIn(): Boolean

    fun loginWithWeixin(callback: AuthCallback?)

    fun logout(callback: AuthCallback?)
}
