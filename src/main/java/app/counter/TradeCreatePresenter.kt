/*
 * Starts trade-creation and sign-info requests through the model, hands each answer to the counter
 * view, and reports how long each request took. Each public method gives the model a result
 * callback and a network listener, then stores a start time in a field; whichever callback runs
 * later subtracts that field from the current time and sends the elapsed milliseconds to one or
 * two event reporters. Token and aggregate creation keep separate start fields and event names,
 * and both zero their field after reporting. On the creation paths, the network listener and
 * onSuccess each mark a point on the START_INTEGRATED_COUNTER timing flow.
 */
package app.counter

import cashier.view.CounterView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfoResp
import com.alralin.nounsdk.proguard.c.CJPayTiming
import com.alralin.nounsdk.proguard.v.AnswerCallback
import com.alralin.nounsdk.proguard.v.NetworkLegListener
import countermodel.CounterModel
import monitor.CounterTimeReporter
import mvp.BasePresenter
import org.json.JSONObject

class TradeCreatePresenter : BasePresenter<CounterModel, CounterView>() {
    /**
     * There is one start field per request kind, so a second call of the same kind, made before
     * the first answers, overwrites the value that both callbacks subtract.
     */
    private var aggregateStartTime: Long = 0
    private var tokenStartTime: Long = 0
    private var signInfoStartTime: Long = 0

    /**
     * coldStart goes only to the cold-start reporter, which adds it when it is non-empty. The view
     * always gets hasBankCard as false on this path.
     */
    fun createTradeByToken(token: String?, requestParam: JSONObject?, coldStart: String?) {
        model?.fetchTradeCreateByToken(token, requestParam, object : AnswerCallback<CounterResponseBean?> {
            override fun onFailure(msg: String?, jsonStr: String?) {
                rootView?.onTradeCreateFailure(jsonStr, false)
                // Elapsed time counts from when fetchTradeCreateByToken returned, because
                // tokenStartTime is set only after that call.
                val cost = System.currentTimeMillis() - tokenStartTime
                reportCreateTime(cost, false, true)
                reportCreateTimeWithColdStart(cost, false, true, coldStart)
                // Reset after reporting so the field does not keep this request's start time.
                tokenStartTime = 0
            }

            override fun onSuccess(counterResponseBean: CounterResponseBean?) {
                CJPayTiming.getInstance().mark(
                    CJPayTiming.Flow.START_INTEGRATED_COUNTER.key(),
                    "trade_create_by_token解析耗时"
                )
                rootView?.onTradeCreateSuccess(counterResponseBean, false)
                val cost = System.currentTimeMillis() - tokenStartTime
                reportCreateTime(cost, true, true)
                reportCreateTimeWithColdStart(cost, true, true, coldStart)
                tokenStartTime = 0
            }
        }, object : NetworkLegListener {
            override fun onAnswered() {
                // Marks the network-answer point on the same timing flow as the mark in onSuccess,
                // under a different label.
                CJPayTiming.getInstance().mark(
                    CJPayTiming.Flow.START_INTEGRATED_COUNTER.key(),
                    "trade_create_by_token接口耗时"
                )
            }

            override fun onNoAnswer() {
                // do nothing
            }

        })
        // Set after the request is issued, and read later by whichever callback runs.
        tokenStartTime = System.currentTimeMillis()
    }

    /**
     * hasBankCard is not part of the request; it is only passed back to the view with the result
     * or failure.
     */
    fun createTrade(queryParams: Map<String?, String?>?, hasBankCard: Boolean) {
        model?.fetchTradeCreate(
            queryParams,
            object : AnswerCallback<CounterResponseBean?> {
                override fun onFailure(msg: String?, jsonStr: String?) {
                    rootView?.onTradeCreateFailure(jsonStr, hasBankCard)
                    val cost = System.currentTimeMillis() - aggregateStartTime
                    // No coldStart is passed here, so the cold-start reporter gets its default
                    // empty string and never adds a cold_start key for aggregate creation.
                    reportCreateTime(cost, false)
                    reportCreateTimeWithColdStart(cost, false)
                    aggregateStartTime = 0
                }

                override fun onSuccess(responseBean: CounterResponseBean?) {
                    CJPayTiming.getInstance().mark(
                        CJPayTiming.Flow.START_INTEGRATED_COUNTER.key(),
                        "聚合trade_create解析耗时"
                    )
                    rootView?.onTradeCreateSuccess(responseBean, hasBankCard)
                    val cost = System.currentTimeMillis() - aggregateStartTime
                    reportCreateTime(cost, true)
                    reportCreateTimeWithColdStart(cost, true)
                    aggregateStartTime = 0
                }
            }, object : NetworkLegListener {
                override fun onAnswered() {
                    CJPayTiming.getInstance().mark(
                        CJPayTiming.Flow.START_INTEGRATED_COUNTER.key(),
                        "聚合trade_create接口耗时"
                    )
                }

                override fun onNoAnswer() {
                    // do nothing
                }

            })
        aggregateStartTime = System.currentTimeMillis()
    }

    /**
     * Sends to CJPayEventReporter. is_success is the string "0" on success and "1" on failure, and
     * byToken only chooses the event name. Example: a token request that fails after 850 ms sends
     * {"is_success":"1","time":850} as wallet_rd_trade_create_by_token_time. Exceptions from
     * building or sending the payload are swallowed, so the view callback that already ran is
     * unaffected.
     */
    private fun reportCreateTime(
        cost: Long,
        isSuccess: Boolean,
        byToken: Boolean = false,
    ) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("is_success", if (isSuccess) "0" else "1")
            jSONObject.put("time", cost)
            if (byToken) {
                com.alralin.nounsdk.proguard.c.CJPayEventReporter.getInstance().report("wallet_rd_trade_create_by_token_time", jSONObject)
            } else {
                com.alralin.nounsdk.proguard.c.CJPayEventReporter.getInstance().report("wallet_rd_trade_create_time", jSONObject)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Builds the same payload under the same event names as reportCreateTime but sends it to
     * WalletEventReporter, and adds cold_start only when coldStart is neither null nor empty.
     */
    private fun reportCreateTimeWithColdStart(
        cost: Long,
        isSuccess: Boolean,
        byToken: Boolean = false,
        coldStart: String? = "",
    ) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("is_success", if (isSuccess) "0" else "1")
            jSONObject.put("time", cost)
            coldStart?.takeIf { it.isNotEmpty() }?.let {
                jSONObject.put("cold_start", it)
            }
            if (byToken) {
                com.alralin.nounsdk.proguard.ax.WalletEventReporter.report("wallet_rd_trade_create_by_token_time", jSONObject)
            } else {
                com.alralin.nounsdk.proguard.ax.WalletEventReporter.report("wallet_rd_trade_create_time", jSONObject)
            }
        } catch (e: Exception) {
        }
    }

    fun querySignInfo(queryParams: String?, fromName: String) {
        // The caller's name prefixes the timing event, so fromName "abc" reports as
        // "abc_query_sign_info".
        val reportEventName = "${fromName}_query_sign_info"
        model?.fetchSignInfo(
            queryParams,
            object : AnswerCallback<QuerySignInfoResp?> {
                override fun onFailure(msg: String?, string: String?) {
                    // A transport failure reports the elapsed time with flag 0 before notifying
                    // the view.
                    val cost = System.currentTimeMillis() - signInfoStartTime
                    CounterTimeReporter.Companion.reportTime(reportEventName, cost, 0)
                    rootView?.onQuerySignInfoFailure(string)
                }

                override fun onSuccess(response: QuerySignInfoResp?) {
                    // Only a CA0000 code counts as success and is timed with flag 1. Any other
                    // code, or a null response, sends the server's error message to the failure
                    // view and reports no time.
                    if (response?.code == "CA0000") {
                        val cost = System.currentTimeMillis() - signInfoStartTime
                        CounterTimeReporter.Companion.reportTime(reportEventName, cost, 1)
                        rootView?.onQuerySignInfoSuccess(response.data)
                    } else {
                        rootView?.onQuerySignInfoFailure(response?.error?.msg)
                    }
                }
            }, object : NetworkLegListener {
                override fun onAnswered() {
                }

                override fun onNoAnswer() {
                }

            })
        // Unlike the trade start fields, this one is not reset after a report, so it holds the
        // last call's start until the next call.
        signInfoStartTime = System.currentTimeMillis()
    }
}
