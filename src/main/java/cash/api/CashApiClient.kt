package cash.api

import com.alralin.nounsdk.proguard.iv.TakeCashRequests

/**
 * Forwards each call unchanged, with arguments in the same order, to the static TakeCashRequests
 * functions. Alipay requests go to withdrawToAlipay and openId requests to withdrawToWechat.
 */
class CashApiClient: CashApi {
    override fun requestAlipayTask(
        taskType: Int,
        cashTaskKey: String,
        alipayUserId: String,
        urlParams: MutableMap<String, String>,
        callback: TakeCashRequests.Callback
    ) {
        TakeCashRequests.withdrawToAlipay(taskType, cashTaskKey, alipayUserId, urlParams, callback)
    }

    override fun requestOpenIdTask(
        taskType: Int,
        cashTaskKey: String,
        openId: String,
        accessToken: String,
        urlParams: MutableMap<String, String>,
        reqCallback: TakeCashRequests.Callback
    ) {
        TakeCashRequests.withdrawToWechat(taskType, cashTaskKey, openId, accessToken, urlParams, reqCallback)
    }
}
