package login

import android.app.Activity
import app.account.AccountService
import app.account.TimedLoginCallback
import app.auth.MainThreadAuthService
import app.auth.TimedAuthService
import app.user.UserInfo2
import auth.AuthCallback
import com.alralin.nounsdk.core.NounSdkImpl
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.proguard.kt.NounAppContextHolder
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import event.LoginStatusEvent
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's way in to the account layer: the user and tokens live in its stores (AccountService).
 * A guest has a user but is not signed in.
 */
object LoginManager {
    const val CODE_WX_NOT_INSTALLED = 66101

    private val stateListeners = CopyOnWriteArrayList<LoginStateListener>()

    /** The signed-in user, else the guest the server sent last. */
    val userInfo: UserInfo2?
        get() = AccountService.getUser() ?: AccountService.getCachedUser()

    fun isLogin() = AccountService.isLoggedIn()

    fun addLoginStateListener(listener: LoginStateListener) {
        stateListeners.addIfAbsent(listener)
    }

    fun removeLoginStateListener(listener: LoginStateListener) {
        stateListeners.remove(listener)
    }

    /** The server sends the user with some answers, and its token in their headers. */
    fun updateUserInfo(info: JSONObject?, headers: Map<String, String>?) {
        val wasLogin = isLogin()
        AccountService.syncUser(info, headers?.let { HashMap<String?, String?>(it) })
        notifyIfChanged(wasLogin)
    }

    /** Asks the server for the current user (balances, membership); tells on the UI thread whether it came. */
    fun refreshUserInfo(callback: (Boolean) -> Unit) {
        val wasLogin = isLogin()
        AccountService.fetchUserInfo(object : AuthCallback {
            override fun onSuccess(nounUser: UserInfo2) {
                notifyIfChanged(wasLogin)
                callback(true)
            }

            override fun onFailure(code: Int, msg: String) = callback(false)
        })
    }

    /**
     * WEI_XIN signs in through WeChat (answering 66101 at once when it is not installed), LOGOUT
     * signs out. The result reaches [callback] on the UI thread.
     */
    fun login(type: LoginType, callback: AuthCallback?) {
        val wasLogin = isLogin()
        val done = object : AuthCallback {
            override fun onSuccess(nounUser: UserInfo2) {
                notifyIfChanged(wasLogin)
                callback?.onSuccess(nounUser)
            }

            override fun onFailure(code: Int, msg: String) {
                callback?.onFailure(code, msg)
            }
        }
        when (type) {
            LoginType.LOGOUT -> TimedAuthService().authAndGetUserInfo(done)
            LoginType.WEI_XIN -> {
                val timed = TimedLoginCallback(type, done)
                val api = WXAPIFactory.createWXAPI(NounAppContextHolder.context, NounSdkImpl.config?.wxAppId)
                if (api.isWXAppInstalled) MainThreadAuthService().authAndGetUserInfo(timed)
                else timed.onFailure(CODE_WX_NOT_INSTALLED, "wechat_not_installed")
            }
            else -> callback?.onFailure(-1, "unsupported login type ${type.type}")
        }
    }

    /** WeChat's answer to a sign-in, handed on by its entry activity. */
    fun onWxAuthResp(resp: SendAuth.Resp) = LoginHelper.onWxAuthResp(resp)

    fun logout(activity: Activity, callback: LogoutCallback) {
        AccountService.logout(object : AuthCallback {
            override fun onSuccess(nounUser: UserInfo2) = callback.onLogoutSuccess()

            override fun onFailure(code: Int, msg: String) = callback.onLogoutFail()
        })
    }

    private fun notifyIfChanged(wasLogin: Boolean) {
        val login = isLogin()
        if (wasLogin == login) return
        EventCenter.getInstance().post(LoginStatusEvent())
        stateListeners.forEach { it.onLoginStateChanged(login) }
    }
}
