/*
 * Starts authentication through ThreadHelper.execute. On success it hands the callback to
 * LoginHelper.exe on a ThreadPlus background task. On failure it passes the code and message to
 * the callback on the UI thread.
 */
package app.auth

import auth.AuthCallback
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import helper.ThreadHelper
import login.LoginHelper
import services.AuthService

class MainThreadAuthService : AuthService {
    private fun dispatchToWorker(callback: AuthCallback?) {
        ThreadPlus.submitRunnable {
            LoginHelper.exe(callback)
        }
    }

    override fun authAndGetUserInfo(callback: AuthCallback?) {
        ThreadHelper.execute(object : ThreadHelper.Listener {
            override fun onSuccess() {
                dispatchToWorker(callback)
            }

            override fun onFailure(code: Int, msg: String) {
                // 失败回调切回主线程
                ThreadPlus.runInUIThread {
                    // With a null callback the failure is simply dropped.
                    callback?.onFailure(code, msg)
                }
            }
        })
    }
}
