package cash.api

import com.alralin.nounsdk.proguard.iv.a_2

/**
 * Forwards each call unchanged, with arguments in the same order, to the static a_2 functions.
 * Alipay requests go to c and openId requests to b.
 */
class CashApiClient: CashApi {
    override fun requestAlipayTask(
        taskType: Int,
        cashTaskKey: String,
        alipayUserId: String,
        urlParams: MutableMap<String, String>,
        callback: a_2.a_3
    ) {
        a_2.c(taskType, cashTaskKey, alipayUserId, urlParams, callback)
    }

    override fun requestOpenIdTask(
        taskType: Int,
        cashTaskKey: String,
        openId: String,
        accessToken: String,
        urlParams: MutableMap<String, String>,
        reqCallback: a_2.a_3
    ) {
        a_2.b(taskType, cashTaskKey, openId, accessToken, urlParams, reqCallback)
    }
}
