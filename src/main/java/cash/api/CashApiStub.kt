package cash.api

import com.alralin.nounsdk.proguard.iv.a_2

/**
 * Ignores every argument and calls the callback synchronously with a fixed string, before the
 * request method returns.
 */
class CashApiStub: CashApi {
    override fun requestAlipayTask(
        taskType: Int,
        cashTaskKey: String,
        alipayUserId: String,
        urlParams: MutableMap<String, String>,
        callback: a_2.a_3
    ) {
        callback.a("123456")
    }

    override fun requestOpenIdTask(
        taskType: Int,
        cashTaskKey: String,
        openId: String,
        accessToken: String,
        urlParams: MutableMap<String, String>,
        reqCallback: a_2.a_3
    ) {
        reqCallback.a("123456")
    }
}
