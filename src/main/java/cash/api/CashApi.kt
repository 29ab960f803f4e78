package cash.api

import com.alralin.nounsdk.proguard.iv.TakeCashRequests

/**
 * Each request reports its result through a TakeCashRequests.Callback, not through a return value.
 */
interface CashApi {

    fun requestAlipayTask(
        taskType: Int,
        cashTaskKey: String,
        alipayUserId: String,
        urlParams: MutableMap<String, String>,
        callback: TakeCashRequests.Callback
    )

    fun requestOpenIdTask(
        taskType: Int,
        cashTaskKey: String,
        openId: String,
        accessToken: String,
        urlParams: MutableMap<String, String>,
        reqCallback: TakeCashRequests.Callback
    )
}
