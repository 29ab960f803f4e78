/*
 * Runs a trade query through the model, passes the parsed result or the failure JSON to the view,
 * then reports the elapsed time as wallet_rd_trade_query_time. The start time is stored in a field
 * after the fetch call is issued, read by whichever callback runs, and reset to 0 after reporting.
 */
package app.counter

import cashier.view.TradeQueryView
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.alralin.nounsdk.proguard.v.AnswerCallback
import countermodel.CounterModel
import mvp.BasePresenter
import org.json.JSONObject

class TradeQueryPresenter : BasePresenter<CounterModel, TradeQueryView>() {
    private var queryStartTime: Long = 0

    fun queryTrade(queryPayParams: Map<String?, String?>?, requestParam: JSONObject?) {
        model?.fetchTradeQuery(
            queryPayParams,
            requestParam,
            object : AnswerCallback<TradeQueryBean?> {
                override fun onFailure(msg: String?, jsonStr: String?) {
                    rootView?.onTradeQueryFailure(jsonStr)
                    val cost = System.currentTimeMillis() - queryStartTime
                    reportQueryTime(cost, false)
                    queryStartTime = 0
                }

                override fun onSuccess(tradeQueryBean: TradeQueryBean?) {
                    rootView?.onTradeQuerySuccess(tradeQueryBean)
                    val cost = System.currentTimeMillis() - queryStartTime
                    reportQueryTime(cost, true)
                    queryStartTime = 0
                }
            })
        queryStartTime = System.currentTimeMillis()
    }

    /**
     * is_success is "0" on success and "1" on failure, so a 300 ms success sends
     * {"is_success":"0","time":300}. Exceptions are swallowed.
     */
    private fun reportQueryTime(cost: Long, isSuccess: Boolean) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("is_success", if (isSuccess) "0" else "1")
            jSONObject.put("time", cost)
            com.alralin.nounsdk.proguard.ax.WalletEventReporter.report("wallet_rd_trade_query_time", jSONObject)
        } catch (e: Exception) {
        }
    }
}
