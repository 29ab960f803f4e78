/*
 * Measures and reports an auth round trip. authAndGetUserInfo records an elapsedRealtime start and
 * submits a ThreadPlus task. That task measures how long it waited before running, then calls
 * LoginHelper.logout with a TimedCallback carrying both values. TimedCallback reports the outcome
 * through LoginReporter.reportLogout and then forwards it to the caller's callback, if there is
 * one.
 */
package app.auth

import android.os.SystemClock
import app.account.LoginReporter
import app.user.UserInfo2
import auth.AuthCallback
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.ss.android.token.d_2
import login.LoginHelper
import services.AuthService
import noun.account.TokenStore
import noun.account.UserStore

/**
 * 登录上报计时
 */
class TimedAuthService : AuthService {

    private fun reportTiming(callback: AuthCallback?, executeTime: Long, authCallbackTime: Long) {
        LoginHelper.logout(
            TimedCallback(executeTime, authCallbackTime, callback)
        )
    }

    override fun authAndGetUserInfo(callback: AuthCallback?) {
        // elapsedRealtime is monotonic, so wall-clock changes cannot distort the measured
        // durations.
        val startRealtime: Long = SystemClock.elapsedRealtime()
        ThreadPlus.submitRunnable {
            // Queue delay only: start at 1000 ms and the task runs at 1030 ms, giving 30.
            val realtime = SystemClock.elapsedRealtime() - startRealtime
            reportTiming(callback, startRealtime, realtime)
        }
    }

    //获取用户信息回调监听
    class TimedCallback(//登录发起时间
        private val executeTime: Long, //后台任务开始执行前的耗时
        private val authCallbackTime: Long, // 登录用户信息回调监听
        private val callback: AuthCallback?
    ) : AuthCallback {
        override fun onSuccess(userInfo: UserInfo2) {
            //清理用户信息缓存
            UserStore.clearUserInfo()
            // These clearing calls and d_2.a run before reporting and before the caller's
            // onSuccess, so the caller is notified only after them.
            TokenStore.clearToken()
            d_2.a()

            // Total time from the original request, including the queue delay: start 1000, task
            // 1030, callback at 1500 gives realtime 500 and authCallbackTime 30.
            val realtime = SystemClock.elapsedRealtime() - executeTime

            LoginReporter.reportLogout(
                realtime,
                authCallbackTime,
                true,
                0,
                "success",
                userInfo
            )

            if (null != callback) {
                callback.onSuccess(userInfo)
            }
        }

        override fun onFailure(code: Int, msg: String) {
            val realTime = SystemClock.elapsedRealtime() - executeTime
            // Failures report the given code and message with no user info, then forward the same
            // code and message.
            LoginReporter.reportLogout(
                realTime,
                authCallbackTime,
                false,
                code,
                msg,
                null
            )

            if (null != callback) {
                callback.onFailure(code, msg)
            }
        }
    }
}
