/*
 * Completes every CashApi request at once, on the caller's thread, by calling onSuccess with the
 * same fixed string. It ignores all other arguments and calls no other method of the callback.
 */
package cash.api

import com.alralin.nounsdk.proguard.iv.TakeCashRequests

class CashApiStub: CashApi {
    override fun requestAlipayTask(
        taskType: Int,
        cashTaskKey: String,
        alipayUserId: String,
        urlParams: MutableMap<String, String>,
        callback: TakeCashRequests.Callback
    ) {
        callback.onSuccess("123456")
    }

    override fun requestOpenIdTask(
        taskType: Int,
        cashTaskKey: String,
        openId: String,
        accessToken: String,
        urlParams: MutableMap<String, String>,
        reqCallback: TakeCashRequests.Callback
    ) {
        reqCallback.onSuccess("123456")
    }
}
