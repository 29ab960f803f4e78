// Stand-in for the payment SDK's cashier server: trade creation (by params or a merchant's order token), trade status and sign-and-pay info.
package server

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Trades are kept in memory and nothing here pays them, so they stay "INIT". Order tokens and
 * merchants come from data/counter.json; no merchant has a signed deduction agreement.
 * Trade answers succeed with CD0000, sign-info answers with CA0000.
 */
class CounterRoutes(private val data: JSONObject, serve: (String, (JSONObject) -> JSONObject) -> Unit) {

    private val trades = ConcurrentHashMap<String, JSONObject>()
    private val tradeNos = AtomicLong(2026000000)

    init {
        serve("/gateway-u/cashdesk/trade_create") { create(it.optString("trade_name"), it.optString("total_amount").toLongOrNull()) }
        serve("/gateway-u/cashdesk/trade_create_by_token") { req ->
            val order = data.getJSONObject("orders").optJSONObject(req.optString("token"))
                ?: return@serve error("CD1003", "订单不存在")
            create(order.optString("trade_name"), order.optLong("amount"))
        }
        serve("/gateway-u/cashdesk/trade_query") { req ->
            trades[req.optString("trade_no")]?.let { trade(it) } ?: error("CD1003", "交易不存在")
        }
        serve("/gateway-u/cashdesk/query_sign_info") { req ->
            val id = req.optString("merchant_id")
            val name = data.getJSONObject("merchants").optString(id)
            when {
                id.isEmpty() -> error("CA1001", "参数错误")
                name.isEmpty() -> error("CA2001", "商户不存在")
                else -> JSONObject().put("code", "CA0000").put("data", JSONObject().put("merchant_name", name).put("sign_status", "0"))
            }
        }
    }

    private fun create(name: String, amount: Long?): JSONObject {
        if (name.isEmpty() || amount == null || amount <= 0) return error("CD1001", "参数错误")
        val no = tradeNos.incrementAndGet().toString()
        val info = JSONObject().put("trade_no", no).put("trade_name", name).put("amount", amount).put("trade_status", "INIT")
        trades[no] = info
        return trade(info)
    }

    private fun trade(info: JSONObject) = JSONObject().put("code", "CD0000").put("data", JSONObject().put("trade_info", info))

    private fun error(code: String, msg: String) = JSONObject().put("code", code).put("error", JSONObject().put("msg", msg))
}
