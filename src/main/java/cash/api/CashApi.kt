package cash.api

import com.alralin.nounsdk.proguard.iv.a_2

/**
 * Each request reports its result through an a_2.a_3 callback, not through a return value.
 */
interface CashApi {

    fun requestAlipayTask(
        taskType: Int,
        cashTaskKey: String,
        alipayUserId: String,
        urlParams: MutableMap<String, String>,
        callback: a_2.a_3
    )

    fun requestOpenIdTask(
        taskType: Int,
        cashTaskKey: String,
        openId: String,
        accessToken: String,
        urlParams: MutableMap<String, String>,
        reqCallback: a_2.a_3
    )
}
