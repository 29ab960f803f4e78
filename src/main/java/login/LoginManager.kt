package login

import android.app.Activity
import app.user.UserInfo2
import com.alralin.nounsdk.core.NounSdkImpl
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.proguard.kt.NounAppContextHolder
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import net.ApiResult
import net.NetworkClient
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import event.LoginStatusEvent
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object LoginManager {
    const val CODE_WX_NOT_INSTALLED = 66101

    var userInfo: UserInfo2? = null
        private set

    /** The caller of a WeChat sign-in that WeChat has not answered yet. */
    private var pendingWx: LoginCallback? = null

    private val stateListeners = CopyOnWriteArrayList<LoginStateListener>()

    fun addLoginStateListener(listener: LoginStateListener) {
        stateListeners.addIfAbsent(listener)
    }

    fun removeLoginStateListener(listener: LoginStateListener) {
        stateListeners.remove(listener)
    }

    /** Asks the server for the current user (balances, membership); tells on the UI thread whether it came. */
    fun refreshUserInfo(callback: (Boolean) -> Unit) {
        ThreadPlus.submitRunnable {
            val resp = NetworkClient.request(0, NetworkClient.buildUrl("/sp/api/user/user_info"), null, null)
            val user = runCatching { ApiResult.parse(JSONObject(resp.content)) }.getOrNull()
                ?.takeIf { it.isSuccess() }?.data()?.optJSONObject("user_info")
            ThreadPlus.runInUIThread {
                updateUserInfo(user, resp.headers)
                callback(user != null)
            }
        }
    }

    /** A guest has a user but is not signed in. */
    fun isLogin() = userInfo?.isGuest == false

    /** The server sends the user with some answers; the newest one is kept. */
    fun updateUserInfo(info: JSONObject?, headers: Map<String, String>?) {
        UserInfo2.parse(info)?.let { setUser(it) }
    }

    /**
     * Only WeChat sign-in exists. Without WeChat installed it answers 66101 at once; otherwise it
     * asks WeChat for authorisation.
     */
    fun login(type: LoginType, callback: LoginCallback?) {
        if (type != LoginType.WEI_XIN) {
            callback?.onError(-1, "unsupported login type ${type.type}")
            return
        }
        val api = WXAPIFactory.createWXAPI(NounAppContextHolder.context, NounSdkImpl.config?.wxAppId)
        if (!api.isWXAppInstalled) {
            callback?.onError(CODE_WX_NOT_INSTALLED, "wechat_not_installed")
            return
        }
        val req = SendAuth.Req().apply { scope = "snsapi_userinfo"; state = "noun_login" }
        pendingWx = callback
        if (!api.sendReq(req)) {
            pendingWx = null
            callback?.onError(-1, "wechat_auth_not_sent")
        }
    }

    /** WeChat's answer to a sign-in, handed on by its entry activity. No user comes without the server's code exchange. */
    fun onWxAuthResp(resp: SendAuth.Resp) {
        val callback = pendingWx ?: return
        pendingWx = null
        callback.onError(resp.errCode, resp.errStr ?: "wechat_auth_${resp.errCode}")
    }

    fun logout(activity: Activity, callback: LogoutCallback) {
        setUser(null)
        callback.onLogoutSuccess()
    }

    private fun setUser(user: UserInfo2?) {
        val wasLogin = isLogin()
        userInfo = user
        if (wasLogin != isLogin()) {
            EventCenter.getInstance().post(LoginStatusEvent())
            stateListeners.forEach { it.onLoginStateChanged(isLogin()) }
        }
    }
}
