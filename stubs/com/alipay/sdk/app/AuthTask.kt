// Stand-in for the Alipay SDK's authorisation task (not the vendor's code).
package com.alipay.sdk.app

import android.app.Activity

/**
 * authV2 answers as Alipay would: `resultStatus` "9000" with `result` holding `auth_code` and
 * `user_id` when the user agreed. Here it answers "6001" (cancelled) unless a test set [answer].
 */
class AuthTask(private val activity: Activity) {
    fun authV2(authInfo: String, isShowLoading: Boolean): Map<String, String> =
        answer?.invoke(authInfo) ?: mapOf("resultStatus" to "6001", "memo" to "用户取消", "result" to "")

    companion object {
        @JvmStatic
        var answer: ((String) -> Map<String, String>)? = null
    }
}
