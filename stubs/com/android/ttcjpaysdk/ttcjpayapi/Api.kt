// Stand-in for the CJPay SDK's API types (com.android.ttcjpaysdk.ttcjpayapi), the members the payment bridge calls.
package com.android.ttcjpaysdk.ttcjpayapi

import android.app.Activity
import com.alralin.nounsdk.proguard.core.HostInfo
import org.json.JSONObject

interface IGeneralPay {
    fun pay(activity: Activity?, sdkInfo: String?, service: Int, subWay: String?, referer: String?, ext: String?, from: String?, hostInfo: HostInfo?, callback: IGeneralPayCallback)

    interface IGeneralPayCallback {
        fun onResult(code: Int, msg: String?)
    }
}

interface IH5PayCallback {
    fun onResult(code: Int, data: String?)
}

interface ITTCJPayPhoneCarrierService {
    fun getCurrentPhoneCarrier(): String?
    fun getMaskedPhoneInfo(callback: GetMobileInfoCallback)

    interface GetMobileInfoCallback {
        fun finish(maskedPhone: String?)
    }
}

interface TTCJPayAlipayAuthCallback {
    fun onAuthResult(result: Map<String, String>)
}

interface TTCJPayDoFaceLive {
    fun doFaceLive(activity: Activity?, params: Map<String, String>, callback: TTCJPayFaceLiveCallback)

    interface TTCJPayFaceLiveCallback {
        fun onResult(result: JSONObject)
    }
}

interface TTCJPayRealNameAuthCallback {
    fun onAuthResult(result: AuthResult)

    enum class AuthResult { AUTH_SUCCESS, AUTH_ERROR, AUTH_CANCEL, LOGOUT_ACCOUNT, AUTHORIZED, WITHOUT_REAL_NAME, QUERY_AUTH_INFO_ERROR }
}

interface TTCJPayRealNamePasswordCallback {
    fun onSetPasswordResult(result: PasswordResult)

    enum class PasswordResult { SET_PASSWORD_SUCCESS, SET_PASSWORD_CANCEL }
}
