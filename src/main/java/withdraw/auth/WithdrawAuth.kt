/*
 * Serves an authorization request through WeChat or Alipay, chosen by the type argument read by
 * reflection from the callback's class, and answers through that callback with AuthDataWx,
 * AuthDataAli or a numeric error code. For WeChat, an auth type from WxAuthManager chooses the
 * open-id path or the mini-program path. When that type is 0, it is first fetched on a background
 * thread and saved. Both WeChat paths check that WeChat is installed, may answer from WxUserToken
 * when useCache is set, and otherwise start WxAuth.Authorizer with a callback class that maps its
 * results. Alipay tries AlipayUserStore first, then checks installation and SDK, then queries the
 * server, and falls back to the interactive Alipay flow. Start and finish events go to
 * AuthEventReporter along the way.
 */
package withdraw.auth

import model.AlipayUserInfo
import app.auth2.AuthCallback
import app.auth2.AuthDataAli
import app.auth2.AuthDataWx
import app.auth2.AuthEventReporter
import app.auth2.AuthProvider
import app.auth2.AuthRequest
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WxAuthManager
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WxAuthInfo
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WxAuth
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WxUserToken
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.hs.WxAuthTypeRequest
import com.alralin.nounsdk.proguard.hs.WxAuthTypeCallback
import com.alralin.nounsdk.proguard.alipay.AliPayAuthManager
import com.alralin.nounsdk.proguard.alipay.AlipayInstallChecker
import com.alralin.nounsdk.proguard.alipay.AlipayUserStore
import com.alralin.nounsdk.proguard.eventbus.Event
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.proguard.eventbus.EventListener
import com.alralin.nounsdk.proguard.io.ResponseCallback
import option.flag.WxAuthEvent
import java.lang.reflect.ParameterizedType

class WithdrawAuth : AuthProvider {

    /**
     * Adapts WxAuth results for the mini-program path. Success passes openId and accessToken on.
     * Failure code -9991 becomes 66105, and any other failure code becomes 66104.
     */
    class WechatAuthCallback(
        private val callback: AuthCallback<in AuthDataWx>,
        private val request: AuthRequest
    ) : WxAuth.Callback {
        override fun onSuccess(data: WxAuthInfo) {
            Logger.d(TAG, "goWithdrawByWechat wxCallback onSuccess $data")
            callback.onSuccess(AuthDataWx(data.openId(), data.accessToken()))
            AuthEventReporter.reportAuthFinish(request.enterFrom, "", 0)
        }

        override fun onFailure(i: Int, msg: String) {
            Logger.d(TAG, "goWithdrawByWechat wxCallback onFailure $i $msg")
            // Example: onFailure(-9991, msg) reports 66105 to the caller, but the finish event
            // below carries the raw -9991, not the mapped code.
            if (i == -9991) {
                callback.onError(66105, "refresh token failed")
            } else {
                callback.onError(66104, "user auth fail")
            }
            AuthEventReporter.reportAuthFinish(request.enterFrom, "", i)
        }
    }

    /**
     * Same mapping as WechatAuthCallback, line for line, used by the open-id path; a change to
     * either mapping has to be made in both classes to keep the two paths consistent.
     */
    class WechatTokenCallback(
        private val callback: AuthCallback<in AuthDataWx>,
        private val request: AuthRequest
    ) : WxAuth.Callback {
        override fun onSuccess(data: WxAuthInfo) {
            Logger.d(TAG, "goWithdrawByWechat wxCallback onSuccess $data")
            callback.onSuccess(AuthDataWx(data.openId(), data.accessToken()))
            AuthEventReporter.reportAuthFinish(request.enterFrom, "", 0)
        }

        override fun onFailure(i: Int, msg: String) {
            Logger.d(TAG, "goWithdrawByWechat wxCallback onFailure $i $msg")
            if (i == -9991) {
                callback.onError(66105, "refresh token failed")
            } else {
                callback.onError(66104, "user auth fail")
            }
            AuthEventReporter.reportAuthFinish(request.enterFrom, "", i)
        }
    }

    /**
     * Lets the open-id result also arrive as a WxAuthEvent on EventCenter. Events of any other
     * type are ignored and leave the listener registered.
     */
    class WechatEventCallback(
        private val callback: AuthCallback<in AuthDataWx>,
        private val request: AuthRequest
    ) : EventListener {
        override fun onEvent(event: Event?) {
            Logger.d(TAG, "received event className :" + event?.javaClass?.name)
            if (event is WxAuthEvent) {
                // Unregisters before answering, so this listener handles exactly one WxAuthEvent
                // and a later one cannot reach the same callback.
                EventCenter.getInstance().unregister(this)
                // Success needs both the flag and a non-empty openId; a success event with a null
                // or empty openId is answered and reported as 66102.
                if (event.isSuccess && !event.openId.isNullOrEmpty()) {
                    Logger.d(
                        TAG,
                        "redPacket wx success, from user token."
                    )
                    callback.onSuccess(
                        AuthDataWx(
                            event.openId, event.accessToken
                        )
                    )
                    AuthEventReporter.reportAuthFinish(request.enterFrom, "", 0)
                } else {
                    Logger.d(
                        TAG,
                        "redPacket wx failed"
                    )
                    callback.onError(
                        66102,
                        "dev's transmission is wrong or refresh token failed"
                    )
                    AuthEventReporter.reportAuthFinish(
                        request.enterFrom,
                        "",
                        66102
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "Auth"

        /**
         * The three helpers narrow the star-projected callback to the data type the target method
         * expects; the cast is unchecked, so it relies on authorize having matched the callback's
         * type argument first.
         */
        @Suppress("UNCHECKED_CAST")
        private fun dispatchWechatOpenId(
            a: WithdrawAuth,
            request: AuthRequest,
            c: AuthCallback<*>
        ) {
            a.withdrawByWechatOpenId(request, c as AuthCallback<in AuthDataWx>)
        }

        @Suppress("UNCHECKED_CAST")
        private fun dispatchMiniProgram(
            a: WithdrawAuth,
            request: AuthRequest,
            c: AuthCallback<*>
        ) {
            a.withdrawByMiniProgram(request, c as AuthCallback<in AuthDataWx>)
        }

        @Suppress("UNCHECKED_CAST")
        private fun dispatchAlipayAuth(
            a: WithdrawAuth,
            request: AuthRequest,
            c: AuthCallback<*>
        ) {
            a.requestAlipayAuth(request, c as AuthCallback<in AuthDataAli>)
        }
    }

    /**
     * Checks run in a fixed order: WeChat installed, then a cached mini-program token when
     * useCache is true, then a configured app id before interactive authorization. Each failing
     * check ends with its own code.
     */
    private fun withdrawByMiniProgram(
        request: AuthRequest,
        callback: AuthCallback<in AuthDataWx>
    ) {
        val context = request.context
        val wxManager = WxAuthManager
        val wechatCallback = WechatAuthCallback(callback, request)
        // Installation is checked before the cache, so even a cached token is not returned when
        // WeChat is missing.
        if (!wxManager.getInstance(context).isWxInstalled()) {
            Logger.d(TAG, "goWithdrawByWechat WITHDRAW_WX_NO_INSTALL")
            callback.onError(66101, "wechat_not_installed")
            AuthEventReporter.reportAuthFinish(
                request.enterFrom,
                "",
                66101
            )
        } else if (request.useCache
            && WxUserToken.getInstance(context).miniProgramAccessToken() != null
        ) {
            // Only the mini-program access token is tested for the cache hit; a null mini-program
            // openId is sent as an empty string.
            Logger.d(TAG, "goWithdrawByMiniProgram access_token有效")
            callback.onSuccess(
                AuthDataWx(
                    WxUserToken.getInstance(context)
                        .miniProgramOpenId() ?: "", WxUserToken.getInstance(context).miniProgramAccessToken() ?: ""
                )
            )
            AuthEventReporter.reportAuthFinish(request.enterFrom, "", 0)
        } else if (!wxManager.getInstance(context).wxAppId().isNullOrEmpty()) {
            // The result comes back through WechatAuthCallback, which also sends the finish event.
            WxAuth.Authorizer.authorize(wechatCallback)
        } else {
            Logger.d(TAG, "goWithdrawByWechat no_params")
            callback.onError(66103, "no wx appid")
            AuthEventReporter.reportAuthFinish(
                request.enterFrom,
                "",
                66103
            )
        }
    }

    /**
     * Unlike the mini-program path, the cache here needs a stored openId and WxAuth.isTokenValid()
     * besides useCache, and it replies with the regular accessToken rather than the mini-program
     * one.
     */
    private fun withdrawByWechatOpenId(
        request: AuthRequest,
        callback: AuthCallback<in AuthDataWx>
    ) {
        //找宿主要wx授权
        val context = request.context
        val wechatCallback = WechatTokenCallback(callback, request)
        val wechat = WxAuthManager.getInstance(context)
        if (!wechat.isWxInstalled()) {
            Logger.d(TAG, "goWithdrawByWechat WITHDRAW_WX_NO_INSTALL")
            callback.onError(66101, "wechat_not_installed")
            AuthEventReporter.reportAuthFinish(
                request.enterFrom,
                "",
                66101
            )
        } else if (WxUserToken.getInstance(context).openId() != null
            && WxAuth.isTokenValid() && request.useCache
        ) {
            Logger.d(TAG, "goWithdrawByWechat open_id有效")
            callback.onSuccess(
                AuthDataWx(
                    WxUserToken.getInstance(context)
                        .openId() ?: "", WxUserToken.getInstance(context).accessToken() ?: ""
                )
            )
            AuthEventReporter.reportAuthFinish(request.enterFrom, "", 0)
        } else if (!WxAuthManager.getInstance(context).wxAppId().isNullOrEmpty()) {
            Logger.d(TAG, "" + WxAuthManager.getInstance(context).wxAppId())
            // The listener is registered before authorization starts, so the result can reach the
            // caller through EventCenter as a WxAuthEvent or through WechatTokenCallback.
            EventCenter.getInstance().register(WechatEventCallback(callback, request))
            WxAuth.Authorizer.authorize(wechatCallback)
        } else {
            Logger.d(TAG, "goWithdrawByWechat no_params")
            callback.onError(66103, "no wx appid")
            AuthEventReporter.reportAuthFinish(
                request.enterFrom,
                "",
                66103
            )
        }
    }

    /**
     * The local cache is read before the installation and SDK checks, so a cached user is returned
     * even when Alipay is not installed.
     */
    private fun withdrawByAlipay(request: AuthRequest, callback: AuthCallback<in AuthDataAli>) {
        Logger.d(TAG, "requestAuthAli start")
        // 为避免频繁触发授权流程，先查询sdk中是否有本地缓存
        val context = request.context
        val store = AlipayUserStore.getInstance(context)
        val authInfo = store.authInfo()
        // The cache is used only when authInfo has exactly three entries and a non-empty first
        // entry, read as userId, nickName and mobile. The last two are passed on as stored and may
        // be null.
        if (authInfo != null && authInfo.size == 3 && !authInfo[0].isNullOrEmpty() && request.useCache) {
            val userId = authInfo[0]!!
            val nickName = authInfo[1]
            val mobile = authInfo[2]
            Logger.d(TAG, "getAuthInfo,  userId = $userId, nickName = $nickName， mobile = $mobile")
            callback.onSuccess(
                AuthDataAli(userId, nickName, mobile)
            )
            AuthEventReporter.reportAuthFinish(request.enterFrom, "", 0)
        } else if (!AlipayInstallChecker.isInstalled(context)) {
            Logger.d(TAG, "goWithdrawByAlipay: alipay not installed.")
            callback.onError(66001, "alipay_not_installed")
            AuthEventReporter.reportAuthFinish(
                request.enterFrom,
                "",
                66001
            )
        } else if (!AliPayAuthManager.isAlipaySdkAvailable()) {
            Logger.d(TAG, "goWithdrawByAlipay: alipay api not exist.")
            callback.onError(66002, "alipay_api_not_exist")
            AuthEventReporter.reportAuthFinish(
                request.enterFrom,
                "",
                66002
            )
        } else {
            // Server code 0 means the user info was found; any other code falls through to the
            // interactive Alipay flow below.
            AliPayAuthManager.requestServerAuthInfo(object : ResponseCallback<AlipayUserInfo?> {
                override fun onResult(info: AlipayUserInfo?, code: Int, message: String?) {
                    if (code == 0) {
                        // Code 0 is taken to mean info is non-null; the bare info!! smart-casts it
                        // for the following lines and throws if it is null.
                        info!!
                        // Writes the server result into the same store object the cache branch
                        // above reads from.
                        store.save(
                            info.userId,
                            info.accountIdMask,
                            info.nickName,
                            info.expireDate
                        )
                        Logger.d(
                            TAG,
                            "goWithdrawByAlipay: query auth info from server: " +
                                    "userId = ${info.userId}, " +
                                    "nickName = ${info.nickName}， " +
                                    "mobile = ${info.accountIdMask}, " +
                                    " timestamp = ${info.expireDate}"
                        )
                        callback.onSuccess(
                            AuthDataAli(
                                info.userId,
                                info.nickName,
                                info.accountIdMask
                            )
                        )
                    } else {
                        Logger.d(
                            TAG,
                            "goWithdrawByAlipay: query auth info from server failed, " +
                                    "request alipay auth. "
                        )
                        // Goes through dispatchAlipayAuth to requestAlipayAuth with the same
                        // request and callback, so the interactive flow answers the original
                        // caller.
                        dispatchAlipayAuth(this@WithdrawAuth, request, callback)
                    }
                }

            })
        }
    }

    /**
     * Maps the interactive Alipay result. Success needs both non-null info and code 0. The SDK
     * codes -2, -3, -4, -5 and -200 become 66004 through 66008 in that order, and any other code
     * becomes 66003.
     */
    class AlipayAuthCallback(
        private val callback: AuthCallback<in AuthDataAli>,
        private val request: AuthRequest
    ) :
        ResponseCallback<AlipayUserInfo?> {
        override fun onResult(info: AlipayUserInfo?, code: Int, message: String?) {
            if (info != null && code == 0) {
                callback.onSuccess(
                    AuthDataAli(
                        info.userId,
                        info.nickName,
                        info.accountIdMask
                    )
                )
                Logger.d(TAG, "goWithdrawByAlipay: requestAlipayAuth success, withdraw by alipay")
            } else {
                // Example: code -5 reports and returns 66007 with message "auth_time_out, errCode
                // = -5". Code 0 with null info reaches the else branch and gives 66003. Each
                // branch sends the finish event before notifying the caller.
                when (code) {
                    -2 -> {
                        AuthEventReporter.reportAuthFinish(
                            request.enterFrom,
                            "",
                            66004
                        )
                        callback.onError(
                            66004,
                            "can_not_get_current_top_activity, errCode = $code"
                        )
                    }
                    -3 -> {
                        AuthEventReporter.reportAuthFinish(
                            request.enterFrom,
                            "",
                            66005
                        )
                        callback.onError(
                            66005,
                            "auth_code_is_null, errCode = $code"
                        )
                    }
                    -4 -> {
                        AuthEventReporter.reportAuthFinish(
                            request.enterFrom,
                            "",
                            66006
                        )
                        callback.onError(66006, "null, errCode = $code")
                    }
                    -5 -> {
                        AuthEventReporter.reportAuthFinish(
                            request.enterFrom,
                            "",
                            66007
                        )
                        callback.onError(66007, "auth_time_out, errCode = $code")
                    }
                    -200 -> {
                        AuthEventReporter.reportAuthFinish(
                            request.enterFrom,
                            "",
                            66008
                        )
                        callback.onError(
                            66008,
                            "get_user_info_failed"
                        )
                    }
                    else -> {
                        AuthEventReporter.reportAuthFinish(
                            request.enterFrom,
                            "",
                            66003
                        )
                        callback.onError(66003, "get_sign_failed, errCode = -1")
                    }
                }
                Logger.d(TAG, "goWithdrawByAlipay: requestAlipayAuth failed, callback invoked.")
            }
        }
    }

    /**
     * Starts the interactive Alipay flow, whose result is handled by AlipayAuthCallback.
     */
    private fun requestAlipayAuth(request: AuthRequest, callback: AuthCallback<in AuthDataAli>) {
        AliPayAuthManager.requestAlipayAuth(AlipayAuthCallback(callback, request))
    }

    /**
     * T is erased at runtime, so the data type is recovered from the callback's class instead.
     * Only a class that directly implements a parameterized interface yields a usable type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> authorize(request: AuthRequest, callback: AuthCallback<in T>) {
        // 尝试获取callback的类型
        val type = try {
            // Takes the first interface the runtime class declares. If it is not parameterized,
            // the safe cast gives null; an empty array throws and is caught. Both cases end in the
            // -1 error.
            val genericInterfaces = callback::class.java.genericInterfaces
            val parameterizedType = genericInterfaces[0] as? ParameterizedType
            parameterizedType?.actualTypeArguments?.get(0)
        } catch (e: Throwable) {
            Logger.e(TAG, "requestAuth parse parameterized type failed, errMsg = ${e.message}")
            null
        }
        // Matching is by equality with the Class objects, so a callback typed with a subtype of
        // AuthDataWx or AuthDataAli does not match and gets the -1 error.
        when (type) {
            AuthDataWx::class.java -> {
                // The start event is reported once, before the auth-type branch, also when the
                // type must first be fetched.
                AuthEventReporter.reportAuthStart(request.enterFrom, "")
                // At 0 the auth type is fetched on ThreadPlus and routed from its callback; 1
                // selects the open-id path and 2 the mini-program path directly on the calling
                // thread.
                when (WxAuthManager.getInstance(request.context).authType()) {
                    0 -> ThreadPlus.submitRunnable(WxAuthTypeRequest(object : WxAuthTypeCallback {
                        override fun onAuthType(i: Int) {
                            // Saves the fetched type through the same manager whose authType() the
                            // outer when reads, then routes 1 and 2 the same way that when does.
                            WxAuthManager.getInstance(request.context).saveAuthType(i)
                            if (i == 1) {
                                dispatchWechatOpenId(this@WithdrawAuth, request, callback)

                            } else if (i == 2) {
                                dispatchMiniProgram(this@WithdrawAuth, request, callback)
                            }
                        }

                        override fun onFailed() {
                            // A failed fetch of the auth type ends the request with 66106.
                            callback.onError(66106, "wx auth type settings failed")
                        }
                    }))

                    1 -> withdrawByWechatOpenId(
                        request,
                        callback as AuthCallback<in AuthDataWx>
                    )
                    2 -> withdrawByMiniProgram(
                        request,
                        callback as AuthCallback<in AuthDataWx>
                    )
                }
            }
            AuthDataAli ::class.java -> {
                // The Alipay path reports its start event here; its finish events come from
                // withdrawByAlipay and AlipayAuthCallback.
                AuthEventReporter.reportAuthStart(request.enterFrom, "")
                withdrawByAlipay(
                    request,
                    callback as AuthCallback<in AuthDataAli>
                )
            }
            else -> callback.onError(-1, "unknown auth data type $type")
        }
    }
}
