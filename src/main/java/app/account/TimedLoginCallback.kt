/*
 * Wraps an AuthCallback so that each login outcome is timed and reported before it is passed on to
 * the delegate.
 */
package app.account

import android.os.SystemClock
import app.user.UserInfo2
import login.LoginType
import auth.AuthCallback

class TimedLoginCallback(
    val type: LoginType,
    private val delegate: AuthCallback?
) : AuthCallback {

    /**
     * Captured at construction, so the duration runs from creating the callback to the outcome.
     * Create it right before starting the login.
     */
    private val startTime = SystemClock.elapsedRealtime()

    override fun onSuccess(nounUser: UserInfo2) {
        val duration = SystemClock.elapsedRealtime() - startTime
        LoginReporter.reportLogin(type, duration, true, 0, "success", nounUser)
        delegate?.onSuccess(nounUser)
    }

    override fun onFailure(code: Int, msg: String) {
        val duration = SystemClock.elapsedRealtime() - startTime
        // Failure reports a null user, so uid is omitted.
        LoginReporter.reportLogin(type, duration, false, code, msg, null)
        delegate?.onFailure(code, msg)
    }
}
