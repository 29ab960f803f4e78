package com.bytedance.ug.sdk.luckycat.impl.privacy

import android.app.Activity
import android.app.AlertDialog

/** Asks the user to agree to the privacy policy; exactly one answer reaches the listener. */
object PrivacyDialogHelper {
    fun show(activity: Activity, listener: PrivacyDialogActivity.PrivacyDialogListener) {
        AlertDialog.Builder(activity)
            .setTitle("隐私政策")
            .setMessage("请阅读并同意隐私政策后继续")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ -> listener.onAgree() }
            .setNegativeButton("不同意") { _, _ -> listener.onDisagree() }
            .show()
    }
}
