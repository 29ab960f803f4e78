package login

import android.os.SystemClock
import app.account.AccountService
import app.account.LoginReporter
import app.user.UserInfo2
import auth.AuthCallback
import com.alralin.nounsdk.core.NounSdkImpl
import com.alralin.nounsdk.proguard.kt.NounAppContextHolder
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import net.ApiResult
import net.NetworkClient
import noun.account.TokenStore
import org.json.JSONObject

/**
 * The sign-in steps behind the auth services, run off the UI thread: WeChat's authorisation, the
 * server's exchange of its code for the user's token, then the user's info. Results reach the
 * callback on the UI thread.
 */
object LoginHelper {

    /** The caller of a WeChat sign-in that WeChat has not answered yet. */
    @Volatile
    private var pendingWx: AuthCallback? = null

    /** Asks WeChat to authorise; its answer comes back through [onWxAuthResp]. */
    fun exe(callback: AuthCallback?) {
        val api = WXAPIFactory.createWXAPI(NounAppContextHolder.context, NounSdkImpl.config?.wxAppId)
        pendingWx = callback
        if (!api.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo"; state = "noun_login" })) {
            pendingWx = null
            fail(callback, -1, "wechat_auth_not_sent")
        }
    }

    /**
     * A code in WeChat's answer is exchanged for the user and tokens, also when no sign-in waits for
     * it; then LoginManager tells the change.
     */
    fun onWxAuthResp(resp: SendAuth.Resp) {
        val callback = pendingWx
        pendingWx = null
        val code = resp.code
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || code.isNullOrEmpty()) {
            fail(callback, resp.errCode, resp.errStr ?: "wechat_auth_${resp.errCode}")
            return
        }
        ThreadPlus.submitRunnable {
            val body = JSONObject().put("code", code).put("login_type", LoginType.WEI_XIN.type)
            val response = NetworkClient.request(0, NetworkClient.buildUrl("/sp/api/user/login"), body, null)
            val result = runCatching { ApiResult.parse(JSONObject(response.content)) }.getOrNull()
            if (result?.isSuccess() == true) {
                TokenStore.saveTokens(false, response.headers?.let { HashMap<String?, String?>(it) })
                if (callback != null) AccountService.fetchUserInfo(callback) else LoginManager.refreshUserInfo { }
            } else {
                fail(callback, result?.code() ?: response.code, result?.msg() ?: response.msg.orEmpty())
            }
        }
    }

    /** Tells the server the user leaves; the caller clears the stores on success. */
    fun logout(callback: AuthCallback?) {
        val user = AccountService.getUser() ?: UserInfo2()
        val response = NetworkClient.request(0, NetworkClient.buildUrl("/sp/api/user/logout"), JSONObject(), null)
        val result = runCatching { ApiResult.parse(JSONObject(response.content)) }.getOrNull()
        if (result?.isSuccess() == true) {
            ThreadPlus.runInUIThread { callback?.onSuccess(user) }
        } else {
            fail(callback, result?.code() ?: response.code, result?.msg() ?: response.msg.orEmpty())
        }
    }

    /** Renews the signed-in user while its token still holds, and reports how it went. */
    fun autoLogin(type: String) {
        val start = SystemClock.elapsedRealtime()
        AccountService.fetchUserInfo(object : AuthCallback {
            override fun onSuccess(nounUser: UserInfo2) =
                LoginReporter.reportAutoLogin(type, SystemClock.elapsedRealtime() - start, true, 0, "success", nounUser)

            override fun onFailure(code: Int, msg: String) =
                LoginReporter.reportAutoLogin(type, SystemClock.elapsedRealtime() - start, false, code, msg, null)
        })
    }

    private fun fail(callback: AuthCallback?, code: Int, msg: String) {
        ThreadPlus.runInUIThread { callback?.onFailure(code, msg) }
    }
}
