// Stand-in for the CJPay SDK's service interfaces (com.android.ttcjpaysdk.base.service), the members the payment bridge calls.
package com.android.ttcjpaysdk.base.service

import android.app.Activity
import android.content.Context
import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback
import org.json.JSONObject

interface ICJPayH5Service {
    fun startH5(builder: H5ParamBuilder)
}

interface ICJPayAliPaymentService {
    fun independentSign(activity: Activity?, signParams: String?, trackInfo: String?, sessionId: String?, callback: OnSignResultCallback)

    interface OnSignResultCallback {
        fun onResult(code: Int, msg: String?)
    }
}

interface ICJPayAlipayAuthService {
    fun authAlipay(activity: Activity?, infoStr: String, showLoading: Boolean, callback: TTCJPayAlipayAuthCallback)
}

interface ICJPayBasisPaymentService {
    interface OnPayResultCallback {
        fun onSuccess(code: Int)
        fun onFailure(code: Int)
        fun onCancel(code: Int)
        fun onDisplayCMBEnterToast(context: Context?, msg: String?)
        fun onShowErrorInfo(context: Context?, msg: String?)
        fun onEvent(event: String?, params: String?)
    }

    interface OnResultCallback {
        fun onResult(result: JSONObject?)
    }
}

interface ICJPayThirdPartyPaymentService {
    fun executePay(activity: Activity?, appId: String?, params: JSONObject?, payCallback: ICJPayBasisPaymentService.OnPayResultCallback, resultCallback: ICJPayBasisPaymentService.OnResultCallback)
}

interface ICJPayCounterService {
    fun notifyUnionPassEnd(activity: Activity?)
}

interface ICJPayIntegratedCounterService {
    fun getProcessInfo(): CJPayProcessInfoBean
}

interface ICJPayFingerprintStateCallback {
    fun onGetState(open: Boolean)
}

interface ICJPayFingerprintSwitchCallback {
    fun onResult(success: Boolean, open: Boolean, msg: String?, style: Int)
}

interface ICJPayFingerprintService {
    fun queryFingerprintState(activity: Activity?, uid: String?, callback: ICJPayFingerprintStateCallback, hostInfo: JSONObject?)
    fun openFingerprint(activity: Activity?, uid: String?, callback: ICJPayFingerprintSwitchCallback, hostInfo: JSONObject?, orderNo: String?, verifyType: String?, verifyInfo: JSONObject?, source: String?)
    fun closeFingerprint(activity: Activity?, uid: String?, hostInfo: JSONObject?, callback: ICJPayFingerprintSwitchCallback)
}

interface ICJPayFrontMyBankCardService {
    fun startFrontMyBankCard(activity: Activity?, hostInfo: JSONObject?)
}

interface ICJPayWithdrawService {
    fun startCJPayWithdrawActivity(activity: Activity?, hostInfo: JSONObject?)
}

interface ICJPayRechargeService {
    fun startCJPayRechargeActivity(activity: Activity?, hostInfo: JSONObject?)
}

interface ICJPayLoginService {
    fun senselessCheckAndLogin(activity: Activity?, merchantId: String?, appId: String?, did: String?, aid: String?, page: String?, source: String?, tag: String?, callback: LoginCallback)
    fun senselessLogin(activity: Activity?, merchantId: String?, appId: String?, did: String?, aid: String?, tagAid: String?, loginMode: String?, loginExt: String?, page: String?, source: String?, tag: String?, callback: LoginCallback)

    interface LoginCallback
}

interface ICJPayServiceRetCallBack {
    fun onResult(result: String, data: ByteArray?)
}

interface ICJPayOCRService {
    fun startOCR(activity: Activity?, merchantId: String?, appId: String?, rule: String?, trackBaseParam: String?, riskStr: String?, hostInfo: JSONObject?, callback: ICJPayServiceRetCallBack)
    fun startOCRForIdCard(activity: Activity?, merchantId: String?, appId: String?, compressSize: Int, trackBaseParam: String?, riskStr: String?, hostInfo: JSONObject?, callback: ICJPayServiceRetCallBack)
}

interface ICJPayRealNameAuthService {
    fun startCJPayRealNameAuthActivity(activity: Activity?, params: String?, logData: String?, callback: TTCJPayRealNameAuthCallback, hostInfo: JSONObject?)
}
