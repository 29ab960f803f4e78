/*
 * Detects the Alipay app, opens its store listing, and runs Alipay's app authorisation. authorize
 * takes the foreground activity, runs the blocking AuthTask call on AsyncExecutor, splits the
 * returned result string into fields and posts the outcome back to the main thread.
 */
package com.alralin.nounsdk.proguard.alipay

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.AuthTask
import com.alralin.nounsdk.proguard.executor.AsyncExecutor
import com.alralin.nounsdk.proguard.io.ResponseCallback
import com.ss.union.game.sdk.common.util.ActivityCallbackUtils
import model.AlipayAuthBean

object AlipayInstallChecker {
    private const val PACKAGE = "com.eg.android.AlipayGphone"

    /**
     * getPackageInfo throws when the package is absent; runCatching turns that into false.
     */
    fun isInstalled(context: Context): Boolean =
        runCatching { context.packageManager.getPackageInfo(PACKAGE, 0) != null }.getOrDefault(false)

    fun isAlipayInstalled(context: Context): Boolean = isInstalled(context)

    /** Opens Alipay's store page; throws when nothing can open it. */
    fun gotoDownloadPage(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$PACKAGE"))
        if (intent.resolveActivity(context.packageManager) == null) throw IllegalStateException("no market")
        // NEW_TASK lets a non-Activity context start the store.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Runs Alipay's authorisation with the server's [sign] over the current screen. Codes: 0 with
     * the answer, -2 without a screen, -4 when Alipay did not agree, -3 without an auth code.
     */
    fun authorize(sign: String?, callback: ResponseCallback<AlipayAuthBean?>) {
        val main = Handler(Looper.getMainLooper())
        val activity = ActivityCallbackUtils.getCurrentActivity() ?: return callback.onResult(null, -2, "no activity")
        AsyncExecutor.execute(Runnable {
            val answer = AuthTask(activity).authV2(sign.orEmpty(), true)
            // E.g. "success=true&auth_code=A1&user_id=U2" gives {success=true, auth_code=A1,
            // user_id=U2}; a piece without '=' maps to an empty value.
            val result = answer["result"].orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=', "") }
            val code = result["auth_code"].orEmpty()
            main.post {
                when {
                    // The status is checked first, so a result with an auth code but a status
                    // other than 9000 still yields -4.
                    answer["resultStatus"] != "9000" -> callback.onResult(null, -4, answer["memo"])
                    code.isEmpty() -> callback.onResult(null, -3, "auth_code is null")
                    else -> callback.onResult(AlipayAuthBean(result["user_id"].orEmpty(), code), 0, null)
                }
            }
        })
    }
}
