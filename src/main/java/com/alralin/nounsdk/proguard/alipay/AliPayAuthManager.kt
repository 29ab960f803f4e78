/*
 * Binds a payment account in three steps: fetch a signed auth string from the server, pass it to
 * AlipayInstallChecker.authorize, then POST the returned uid and auth code to the server to get
 * masked account info, which is saved to AlipayUserStore. Each network step is a Runnable run on
 * AsyncExecutor, and each task posts its result through a main-looper Handler, so task callbacks
 * fire on the main thread. SignCallback chains the steps: a stage starts only after the previous
 * one reported NO_ERROR, and any other code goes unchanged to the caller's callback. A separate
 * entry point queries the server for an existing binding without touching the SDK.
 */
package com.alralin.nounsdk.proguard.alipay

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.io.ResponseCallback
import com.alralin.nounsdk.proguard.executor.AsyncExecutor
import org.json.JSONObject
import model.AlipayAuthBean
import model.AlipayUserInfo

object AliPayAuthManager {
    /**
     * Shared by all three tasks; posting through it moves results off the executor thread, so
     * SignCallback and the nested user-info callback also run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * This object holds the reference for the whole process; the annotation only silences lint's
     * static-field-leak warning. Its getBaseUrl prefixes every endpoint below, and its requestGet
     * and requestPost do the blocking I/O inside the tasks.
     */
    @SuppressLint("StaticFieldLeak")
    private val configManager = LuckyCatConfigManager.getInstance()

    /**
     ** UI 流程：sdk 方式授权 + 获取用户信息
     * @param callback 授权结果回调，包含支付宝用户相关信息
     */
    fun requestAlipayAuth(
        callback: ResponseCallback<AlipayUserInfo?>
    ) {
        // SignCallback receives the sign result and drives authorization and the user-info
        // request, so callback hears only the final outcome or the first failing stage's code.
        requestSign(SignCallback(callback))
    }

    @JvmStatic
    fun requestServerAuthInfo(serverAuthInfoCallback: ResponseCallback<AlipayUserInfo?>) {
        // Only reads the server's current binding; unlike requestAlipayAuth it neither calls the
        // SDK nor writes to AlipayUserStore.
        val baseUrl =
            configManager.getBaseUrl() + "/luckycat/open/v1/take_cash/alipay_query_account"
        Logger.d(TAG, "requestServerAuthInfo url = $baseUrl")

        AsyncExecutor.execute(ServerAuthInfoTask(baseUrl, serverAuthInfoCallback))
    }

    @JvmStatic
    fun isAlipaySdkAvailable(): Boolean {
        // Catching Throwable means any load or linkage failure, not just ClassNotFoundException,
        // yields false.
        try {
            Class.forName("com.alipay.sdk.app.AuthTask")
        } catch (e: Throwable) {
            return false
        }
        return true
    }

    @JvmStatic
    private fun requestUserInfo(
        a_: AlipayAuthBean,
        f_: ResponseCallback<AlipayUserInfo?>
    ) {
        // Second network step, called from SignCallback with the bean from authorize; UserInfoTask
        // reports -200 on every failure.
        val url =
            configManager.getBaseUrl() + "/luckycat/open/v1/take_cash/bind_alipay_oauth_account"
        Logger.d(TAG, "requestUserInfo url = $url")

        AsyncExecutor.execute(UserInfoTask(url, a_, f_))
    }

    @JvmStatic
    private fun requestSign(
        f_: ResponseCallback<String?>
    ) {
        // First step of the flow; SignRequestTask reports -1 on every failure and the auth_info
        // string on success.
        val url =
            configManager.getBaseUrl() + "/luckycat/open/v1/take_cash/alipay_oauth_info"
        Logger.d(TAG, "request sign url = $url")

        AsyncExecutor.execute(SignRequestTask(url, f_))
    }

    /**
     * Blocking GET run on the executor; each branch posts one result, with -100 for every failure.
     */
    private class ServerAuthInfoTask(
        private val url: String,
        private val callback: ResponseCallback<AlipayUserInfo?>
    ) : Runnable {
        override fun run() {
            try {
                val netResponse: NetResponse =
                    AliPayAuthManager.configManager
                        .requestGet(20480, url)

                // Empty content, or JSON lacking err_no or err_tips, leaves response null and
                // falls to the generic failure below; content that is not JSON throws from the
                // JSONObject constructor and lands in the catch.
                val response = (if (netResponse.content.isNotEmpty()) netResponse else null)
                    ?.let { JSONObject(it.content) }?.takeIf {
                        it.has("err_no") && it.has("err_tips")
                    }?.also { json ->
                        val errNo = json.optInt("err_no")
                        val errMsg = json.optString("err_tips")
                        if (errNo == 0) {
                            json.optJSONObject("data")?.let { data ->
                                val accountMark = data.optString("account_id_mask")
                                val nickName = data.optString("nick_name")
                                val expireDate = data.optString("expire_date")
                                // A missing or empty account_id_mask counts as not bound: data
                                // with account_id_mask "" and nick_name "a" gives userInfo null
                                // and onResult(null, -100, null).
                                val userInfo =
                                    if (!accountMark.isNullOrEmpty()) AlipayUserInfo(accountMark).apply {
                                        this.expireDate = expireDate
                                        this.nickName = nickName
                                    } else null
                                val desc =
                                    "accountIdMask = $accountMark, nickName = $nickName, timestamp = $expireDate"
                                Logger.d(TAG, desc)
                                // Success passes desc, the logged summary, as the message; the
                                // not-bound case passes no message.
                                if (userInfo == null) {
                                    AliPayAuthManager.mainHandler
                                        .post { callback.onResult(null, -100, null) }
                                } else AliPayAuthManager.mainHandler
                                    .post { callback.onResult(userInfo, NO_ERROR, desc) }
                            } ?: AliPayAuthManager.mainHandler.post {
                                // Reached only when err_no is 0 but data is absent or not an
                                // object; the chained also logs only in that case.
                                callback.onResult(
                                    null, -100,
                                    "query server alipay auth info, response data is null"
                                )
                            }.also {
                                Logger.d(
                                    TAG,
                                    "query server alipay auth info failed, json object =  $json"
                                )
                            }
                        } else {
                            // Both err_no and err_tips from the server go into the message.
                            AliPayAuthManager.mainHandler.post {
                                callback.onResult(
                                    null, -100, "query server alipay auth info failed, " +
                                            "errCode  = $errNo, errMsg = $errMsg"
                                )
                            }
                            Logger.d(
                                TAG, "query server alipay auth info failed, errCode " +
                                        " = $errNo, errMsg = $errMsg "
                            )
                        }
                    }
                // Null only for empty content or missing envelope keys, because also returns the
                // parsed JSON otherwise.
                if (response == null) {
                    AliPayAuthManager.mainHandler.post {
                        callback.onResult(
                            null,
                            -100,
                            "content = ${netResponse.content}"
                        )
                    }
                    Logger.e(
                        TAG,
                        "query server alipay auth info failed, response content is ${netResponse.content}"
                    )
                }
            } catch (e: Exception) {
                // Covers JSON parse errors and whatever requestGet throws; the message is the
                // exception's own and may be null.
                AliPayAuthManager.mainHandler.post {
                    callback.onResult(
                        null, -100, e.message
                    )
                }
                Logger.e(
                    TAG,
                    "query server alipay auth info failed, throw exception, msg = ${e.message}"
                )
            }
        }
    }

    /**
     * Exchanges the authorize result for account info with a POST; every failure path reports
     * -200.
     */
    private class UserInfoTask(
        private val url: String,
        private val authBean: AlipayAuthBean,
        private val callback: ResponseCallback<AlipayUserInfo?>
    ) : Runnable {
        override fun run() {
            try {
                val configManager = AliPayAuthManager.configManager
                // The uid and auth code from authorize become the body's alipay_UID and auth_code
                // keys.
                val requestBody = JSONObject().apply {
                    put("alipay_UID", authBean.alipayUid)
                    put("auth_code", authBean.authCode)
                }
                val netResponse =
                    configManager.requestPost(20480, url, requestBody)

                val response = (if (netResponse.content.isNotEmpty()) netResponse else null)
                    ?.let { JSONObject(it.content) }?.takeIf {
                        it.has("err_no") && it.has("err_tips")
                    }?.also { json ->
                        val errCode = json.optInt("err_no")
                        json.optString("err_tips")
                        "alipay requestUserInfo: errCode = $errCode".apply {
                            Logger.d(TAG, this)
                        }
                        // Every err_no posts from inside this block.
                        if (errCode == 0) {
                            val data = json.optJSONObject("data")
                            val accountMark = data?.optString("account_id_mask")
                            val nickName = data?.optString("nick_name")
                            val expireDate = data?.optString("expire_date")
                            ("alipay requestUserInfo: data = $data, userId = $accountMark, " +
                                    "nickName = $nickName, timestamp = $expireDate").apply {
                                Logger.d(TAG, this)
                            }
                            // Success needs a non-empty account_id_mask; a missing data object
                            // makes all three fields null and lands here too.
                            if (accountMark.isNullOrEmpty()) {
                                AliPayAuthManager.mainHandler
                                    .post { callback.onResult(null, -200, null) }
                                Logger.d(TAG, "alipay requestUserInfo, callback failed.")
                            } else AliPayAuthManager.mainHandler.post {
                                // The user object is built inside the posted lambda, so it is
                                // created on the main thread; the success log below runs right
                                // after posting, before the callback.
                                val user = AlipayUserInfo(accountMark).apply {
                                    this.nickName = nickName
                                    this.expireDate = expireDate
                                }
                                callback.onResult(user, NO_ERROR, null)
                            }.also {
                                Logger.d(TAG, "alipay requestUserInfo, callback success.")
                            }
                        } else {
                            // Only err_no reaches the message; err_tips is left out.
                            AliPayAuthManager.mainHandler.post {
                                callback.onResult(null, -200, "get user info failed, errCode = $errCode")
                            }
                        }
                    }
                // Empty content or a missing envelope key gives this generic failure.
                if (response == null) {
                    AliPayAuthManager.mainHandler.post {
                        callback.onResult(null, -200, "get user info failed.")
                    }
                }
                // Logs the raw content on every non-throwing path, success included.
                Logger.d(TAG, "alipay requestUserInfo, content = ${netResponse.content}")
            } catch (e: Exception) {
                // The exception text goes only to the log; the callback gets a fixed message.
                AliPayAuthManager.mainHandler
                    .post {
                        callback.onResult(
                            null, -200, "get user info failed, occurred error"
                        )
                    }
                Logger.d(TAG, "alipay requestUserInfo, exception = ${e.message}")
            }
        }
    }

    /**
     * Yields data.auth_info to the callback on success, otherwise null with code -1.
     */
    private class SignRequestTask(
        private val url: String,
        private val callback: ResponseCallback<String?>
    ) : Runnable {
        override fun run() {
            try {
                val netResponse =
                    AliPayAuthManager.configManager.requestGet(20480, url)
                val json = (if (netResponse.content.isNotEmpty()) netResponse else null)
                    ?.let { JSONObject(it.content) }?.takeIf {
                        it.has("err_no") && it.has("err_tips")
                    }?.also {
                        val errCode = it.optInt("err_no")
                        val errMsg = it.optString("err_tips")
                        if (errCode == NO_ERROR) {
                            val data = it.optJSONObject("data")
                            val sign = data?.optString("auth_info")
                            run {
                                // TextUtils.isEmpty is true for null too, so the !! below only
                                // runs on a non-empty sign.
                                if (TextUtils.isEmpty(sign)) {
                                    AliPayAuthManager.mainHandler.post {
                                        callback.onResult(
                                            null, -1, "sign = $sign"
                                        )
                                    }
                                } else AliPayAuthManager.mainHandler
                                    .post { callback.onResult(sign!!, NO_ERROR, null) }

                            }
                        } else {
                            AliPayAuthManager.mainHandler.post {
                                callback.onResult(
                                    null, -1, "errCode = $errCode, errMsg = $errMsg"
                                )
                            }
                        }
                        // Runs for both err_no branches once the envelope parsed, logging the
                        // whole JSON.
                        Logger.d(TAG, "alipay auth, request sign, response content is $it")
                    }
                // As in the other tasks, null means empty content or missing envelope keys.
                if (json == null) {
                    AliPayAuthManager.mainHandler.post {
                        callback.onResult(null, -1, "content = ${netResponse.content}")
                    }
                    Logger.e(
                        TAG,
                        "alipay auth, request sign from server failed, response content is ${netResponse.content}"
                    )
                }
            } catch (e: Exception) {
                AliPayAuthManager.mainHandler.post {
                    callback.onResult(
                        null, -1, "request sign error, throw exception, msg = ${e.message}"
                    )
                }
                // Logged at info level, unlike the other tasks' exception logs.
                Logger.i(TAG, "alipay requestSign: error: ${e.message}")
            }
        }
    }

    /**
     * Runs on the main thread because SignRequestTask posts there; it starts authorize with the
     * sign string, then requestUserInfo, forwarding any non-zero code unchanged, so -1 marks a
     * sign failure and -200 a user-info failure.
     */
    private class SignCallback(
        private val callbacks: ResponseCallback<AlipayUserInfo?>
    ) : ResponseCallback<String?> {

        override fun onResult(data: String?, errCode: Int, errMsg: String?) {
            Logger.d(
                TAG,
                ":request alipay auth, request sign, value = $data, errCode = $errCode, errMsg =$errMsg"
            )
            // Returning here keeps authorize from ever receiving a failed or null sign.
            if (errCode != NO_ERROR) {
                callbacks.onResult(null, errCode, errMsg)
                Logger.d(TAG, ": requestSign failed, errCode = $errCode, errMsg = $errMsg")
                return
            }
            // authorize's own failure codes and messages pass through to callbacks untouched.
            AlipayInstallChecker.authorize(data, object : ResponseCallback<AlipayAuthBean?> {
                override fun onResult(result: AlipayAuthBean?, code: Int, msg: String?) {
                    Logger.d(TAG, ":requestAlipayAuth, errCode = $code, errMsg = $msg")

                    if (code != NO_ERROR) {
                        callbacks.onResult(null, code, msg)
                        Logger.d(TAG, ": alipay auth failed, errCode = $code, errMsg = $msg")
                        return
                    }
                    Logger.d(TAG, ": alipay authSuccess, AlipayAuthBean = $result")

                    // Relies on authorize supplying a non-null bean whenever code is NO_ERROR;
                    // otherwise the !! throws.
                    requestUserInfo(result!!,
                        object : ResponseCallback<AlipayUserInfo?> {
                            override fun onResult(result: AlipayUserInfo?, code: Int, msg: String?) {
                                if (code != NO_ERROR) {
                                    callbacks.onResult(null, code, msg)
                                    Logger.d(TAG, ": requestUserInfo failed.")
                                } else {
                                    // The caller is notified before save runs, so a synchronous
                                    // read of AlipayUserStore inside callbacks will not yet see
                                    // this account.
                                    callbacks.onResult(result, code, msg)
                                    val context = InnerManager.getContext()
                                    val accountUserIdManager =
                                        AlipayUserStore.getInstance(context)
                                    accountUserIdManager.save(
                                        result!!.userId,
                                        result.accountIdMask,
                                        result.nickName,
                                        result.expireDate
                                    )
                                    Logger.d(TAG, ": requestUserInfo success, userId = ${result.userId}")
                                }
                            }
                        })
                }
            })
        }
    }

    private const val TAG = "AliPay"

    /**
     * Compared both with the server's err_no and with every stage code in the callback chain.
     */
    private const val NO_ERROR = 0
}
