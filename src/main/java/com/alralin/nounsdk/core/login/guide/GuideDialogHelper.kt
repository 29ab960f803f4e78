package com.alralin.nounsdk.core.login.guide

import android.app.Activity
import android.app.Dialog
import login.LoginCallback
import login.LoginManager
import login.LoginType

/**
 * Shows the login guide of a style. The listener hears once: the WeChat login's result after the
 * login button, or an error when the guide is closed or cancelled.
 */
object GuideDialogHelper {

    const val CODE_CLOSED = -1

    fun show(
        activity: Activity,
        style: GuideStyle,
        listener: LoginCallback,
        titleFirst: String = "",
        titleSecond: String = "",
        btn: String = "",
        description: String = ""
    ) {
        if (activity.isFinishing) {
            listener.onError(CODE_CLOSED, "activity finishing")
            return
        }
        val callback = object : LoginGuideCallback {
            override fun onLoginClick() = LoginManager.login(LoginType.WEI_XIN, listener)

            override fun onCloseClick() = listener.onError(CODE_CLOSED, "close")
        }
        val dialog: Dialog = if (style == GuideStyle.IAAP) {
            LoginGuideDialogV2(activity, description, callback, titleFirst, btn)
        } else {
            LoginGuideDialog(activity, style, description, callback, titleFirst, titleSecond, btn)
        }
        dialog.setOnCancelListener { listener.onError(CODE_CLOSED, "cancel") }
        dialog.show()
    }
}
