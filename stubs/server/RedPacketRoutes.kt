// Stand-in for the luckycat red packet and take-cash servers: the newbie red packet, drama unlock task detail, Alipay binding and withdrawal.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Task details come from data/red_packet.json. Opening the newbie red packet credits its amount
 * (rmb, in hundredths) to the user's balance once; a withdrawal pays a take-cash task's amount out
 * of that balance to the Alipay account the user bound or a WeChat open id, and fails when the balance is
 * short. Answers carry both envelopes the luckycat clients read: code/message and err_no/err_tips.
 */
class RedPacketRoutes(private val http: HttpServer, private val data: JSONObject, private val gold: Map<String, Int>, private val userId: (HttpExchange, JSONObject) -> String) {

    private val rmb = ConcurrentHashMap<String, Int>() // per roa_id
    private val opened = ConcurrentHashMap.newKeySet<String>()
    private val bound = ConcurrentHashMap<String, String>() // Alipay account mask per roa_id
    private val orders = AtomicLong(70000)

    init {
        serve("/luckycat/open/v1/take_cash/alipay_oauth_info") { _, _ ->
            answer(0, JSONObject().put("auth_info", "apiname=com.alipay.account.auth&target_id=" + System.nanoTime()))
        }
        serve("/luckycat/open/v1/take_cash/bind_alipay_oauth_account") { query, body -> bindAlipay(user(query), body) }
        serve("/luckycat/open/v1/take_cash/alipay_query_account") { query, _ ->
            bound[user(query)]?.let { answer(0, account(it)) } ?: answer(10010, null, "未绑定支付宝")
        }
        serve("/luckycat/open/v1/take_cash/wx_auth_type") { _, _ -> answer(0, JSONObject().put("auth_type", data.optInt("wx_auth_type"))) }
        serve("/luckycat/open/v1/take_cash/withdraw") { _, body -> withdraw(body) }
    }

    /** Adds the red packet tasks that keys name to a task-detail answer (the path is shared with the reward tasks). */
    fun addDetails(out: JSONObject, keys: String) {
        val tasks = data.getJSONObject("tasks")
        keys.split(',').mapNotNull { tasks.optJSONObject(it.trim()) }.forEach { out.getJSONObject("data").getJSONArray("tasks").put(it) }
    }

    fun rmb(id: String) = rmb[id] ?: 0

    /** tasks/done for newbie_redpack: the first opening credits the red packet, later ones answer 10009. */
    @Synchronized
    fun open(roaId: String): JSONObject {
        val id = roaId.ifEmpty { "anonymous" }
        if (!opened.add(id)) return answer(10009, null, "红包已领取")
        val done = data.getJSONObject("newbie_redpack_done")
        val amount = done.getJSONObject("reward").optInt("amount")
        val total = rmb.merge(id, amount, Int::plus)!!
        return answer(0, JSONObject(done.toString()).put("wallet", JSONObject().put("gold", gold[id] ?: 0).put("rmb", total)))
    }

    private fun user(req: JSONObject) = req.optString("roa_id").ifEmpty { "anonymous" }

    private fun bindAlipay(id: String, body: JSONObject): JSONObject {
        val uid = body.optString("alipay_UID")
        if (uid.isEmpty() || body.optString("auth_code").isEmpty()) return answer(10011, null, "授权信息无效")
        val mask = uid.take(3) + "****" + uid.takeLast(4)
        bound[id] = mask
        return answer(0, account(mask))
    }

    private fun account(mask: String) = JSONObject().put("account_id_mask", mask).put("nick_name", "支付宝用户").put("expire_date", "2099-12-31")

    @Synchronized
    private fun withdraw(body: JSONObject): JSONObject {
        val id = body.optString("roa_id").ifEmpty { "anonymous" }
        val task = data.getJSONObject("take_cash").optJSONObject(body.optString("cash_task_key"))
            ?: return answer(10012, null, "提现任务不存在")
        val channel = body.optString("channel")
        if (channel != task.optString("channel")) return answer(10013, null, "提现方式不符")
        if (channel == "alipay" && bound[id] != body.optString("alipay_user_id")) return answer(10014, null, "支付宝未绑定")
        if (channel == "weixin" && body.optString("open_id").isEmpty()) return answer(10014, null, "微信未授权")
        val amount = task.optInt("amount")
        val balance = rmb[id] ?: 0
        if (balance < amount) return answer(10015, null, "余额不足")
        rmb[id] = balance - amount
        return answer(0, JSONObject().put("order_id", "T" + orders.incrementAndGet()).put("amount", amount).put("rmb", balance - amount))
    }

    private fun answer(code: Int, data: JSONObject?, message: String = "success") = JSONObject()
        .put("code", code).put("message", message).put("err_no", code).put("err_tips", message)
        .also { if (data != null) it.put("data", data) }

    /** The handler gets the query and the JSON body, each with the request's user ([userId]) as roa_id. */
    private fun serve(path: String, handler: (JSONObject, JSONObject) -> JSONObject) {
        http.createContext(path) { ex: HttpExchange ->
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val query = JSONObject()
            ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.forEach {
                query.put(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('='), "UTF-8"))
            }
            val body = if (text.startsWith("{")) JSONObject(text) else JSONObject()
            val out = handler(query.put("roa_id", userId(ex, query)), body.put("roa_id", userId(ex, body))).toString().toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(200, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
    }
}
