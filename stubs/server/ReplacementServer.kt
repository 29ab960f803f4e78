// Stand-in for the app's own API servers (boot settings, settings, page settings, user info and accounts, task rewards, drama unlock): a small localhost server.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.net.URLDecoder
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.zip.GZIPInputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * Serves the SDK's API paths on 127.0.0.1 from the JSON files in stubs/server/data, answering in
 * the API's envelope {"code", "message", "data"}. Users are kept per [AccountRoutes.userId] (the
 * signed-in user, else the install id the app sends), which the routes read as roa_id.
 */
class ReplacementServer private constructor(port: Int, private val dataDir: File) {

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val users = ConcurrentHashMap<String, JSONObject>()
    private val realName = RealNameRoutes(read("anti_addiction.json"))
    private val skits = SkitRoutes(read("skits.json")) { baseUrl() }
    private val gold = ConcurrentHashMap<String, Int>() // per roa_id
    private val doneCount = ConcurrentHashMap<String, Int>() // per "roa_id/task_key"
    private val signIn = SignInRoutes(JSONObject(File(dataDir, "sign_in.json").readText().replace("{base}", baseUrl()))) { id, amount -> gold.merge(id, amount, Int::plus)!! }
    private val rewards = RewardRoutes(read("reward_tasks.json"), doneCount)
    private val accounts = AccountRoutes(http, ::user, skits::isMember) // user info, sign-in and sign-out, demo accounts
    private val redPackets = RedPacketRoutes(http, read("red_packet.json"), gold, accounts::userId)
    val logs: MutableList<JSONObject> = java.util.Collections.synchronizedList(ArrayList()) // the game SDK's log uploads

    init {
        http.createContext("/sp/api/init/boot_settings") { ex -> answer(ex) { accounts.addGuestToken(ex, it.optString("roa_id")); bootSettings(it) } }
        route("/sp/api/init/app_init_config") { envelope(0, read("app_init_config.json")) }
        route("/sp/api/init/page_settings") { pageSettings(it) }
        http.createContext("/static/") { ex -> file(ex) }
        http.createContext("/luckycat/page/") { ex -> file(ex, ex.requestURI.path.removePrefix("/luckycat/page/") + ".html") } // luckycat pages: static/<page>.html
        route("/distribution/sdk/real_name/device_check") { realName.deviceCheck(it) }
        route("/distribution/sdk/real_name/verify") { realName.verify(it) }
        route("/distribution/sdk/anti_addiction/info") { realName.antiAddictionInfo(it) }
        route("/distribution/sdk/config") { envelope(0, read("lg_app_config.json")) } // LG SDK app config
        route("/distribution/sdk/ad/show_ecpm") { envelope(0, JSONObject().put("ad_info", JSONObject(it.optString("ad_info", "{}")))) } // the ad's own info back
        route("/distribution/sdk/log") { logs.add(it); JSONObject().put("magic_tag", it.optString("magic_tag")).put("message", "success") }
        CounterRoutes(read("counter.json"), ::route) // the payment SDK's cashier: trades and sign info
        route("/reward/customer/tasks/done") { taskDone(it) }
        route("/reward/customer/wallet") { envelope(0, wallet(it.optString("roa_id"))) }
        route("/reward/customer/tasks/detail") { req -> signIn.detail(req) ?: rewards.detail(req).also { redPackets.addDetails(it, req.optString("task_keys")) } }
        route("/sp/api/ad/feedback") { envelope(0, JSONObject().put("enable_carousel", it.optJSONObject("data")?.optBoolean("is_reward_success") == true)) }
        http.createContext("/sp/api/skit/query_info") { ex -> answer(ex) { skits.queryInfo(it, accounts.token(ex)) } }
        route("/sp/api/init/boot_skit") { skits.bootSkit() }
        route("/sp/api/skit/unlock") { skits.unlock(it, user(it.optString("roa_id"))) }
        // the interactive tab's page config; its pages are relative to this server
        route("/webapp/config/hdxq/") { envelope(0, JSONObject(File(dataDir, "webapp_config.json").readText().replace("{base}", baseUrl()))) }
        http.start()
    }

    fun baseUrl() = "http://127.0.0.1:${http.address.port}"

    fun stop() = http.stop(0)

    private fun route(path: String, handler: (JSONObject) -> JSONObject) {
        http.createContext(path) { ex -> answer(ex, handler) }
    }

    private fun answer(ex: HttpExchange, handler: (JSONObject) -> JSONObject) {
        var status = 200
        val out = try {
            val gzip = ex.requestHeaders.getFirst("Content-Encoding") == "gzip"
            val body = (if (gzip) GZIPInputStream(ex.requestBody) else ex.requestBody).readBytes().toString(Charsets.UTF_8)
            val form = ex.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded")
            val req = if (form) form(body + "&" + ex.requestURI.rawQuery.orEmpty()) else if (!body.startsWith("{")) form(ex.requestURI.rawQuery.orEmpty()) else JSONObject(body)
            handler(req.put("roa_id", accounts.userId(ex, req)))
        } catch (e: JSONException) {
            status = 400
            envelope(400, null).put("message", e.message)
        }.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, out.size.toLong())
        ex.responseBody.use { it.write(out) }
    }

    /** Files under data/static, e.g. the tab icons the boot settings name. */
    private fun file(ex: HttpExchange, name: String = ex.requestURI.path.removePrefix("/static/")) {
        val f = File(File(dataDir, "static"), name)
        val bytes = if (f.isFile && f.parentFile.name == "static") f.readBytes() else null
        java.net.URLConnection.guessContentTypeFromName(f.name)?.let { ex.responseHeaders.add("Content-Type", if (it.startsWith("text/")) "$it; charset=utf-8" else it) }
        ex.sendResponseHeaders(if (bytes != null) 200 else 404, bytes?.size?.toLong() ?: -1)
        ex.responseBody.use { out -> bytes?.let { out.write(it) } }
    }

    private fun bootSettings(req: JSONObject): JSONObject {
        // Icon links in the data file are relative to this server: "{base}/static/...".
        val data = JSONObject(File(dataDir, "boot_settings.json").readText().replace("{base}", baseUrl()))
            .put("user_info", user(req.optString("roa_id")))
        val abParams = JSONObject().put("sp_api", read("ab_settings.json"))
        val extra = JSONObject().put("ab_config", JSONObject().put("ab_params", abParams.toString()))
        return envelope(0, data).put("extra", extra)
    }

    private fun pageSettings(req: JSONObject): JSONObject {
        val page = req.optString("page_key")
        val keys = read("page_settings.json").optJSONArray(page)
            ?: return envelope(404, null).put("message", "unknown page_key $page")
        return envelope(0, JSONObject().put("widget_task_keys", keys))
    }

    /** Credits the task's reward (data/tasks.json) to the user, up to the task's daily limit. */
    @Synchronized
    private fun taskDone(req: JSONObject): JSONObject {
        signIn.done(req)?.let { return it }
        val key = req.optString("task_key")
        if (key == "newbie_redpack") return redPackets.open(req.optString("roa_id"))
        val task = read("tasks.json").optJSONObject(key) ?: return envelope(404, null).put("message", "unknown task $key")
        val id = req.optString("roa_id")
        val times = doneCount.getOrDefault("$id/$key", 0)
        if (times >= task.optInt("limit")) return envelope(10009, null).put("message", "今日任务已完成")
        rewards.refuse(id, key)?.let { return it }
        doneCount["$id/$key"] = times + 1
        val amount = task.optInt("amount")
        gold.merge(id, amount, Int::plus)
        val wallet = wallet(id)
        return envelope(0, JSONObject().put("code", 1)
            .put("reward", JSONObject().put("type", "gold").put("amount", amount))
            .put("reward_list", JSONArray().put(JSONObject().put("type", "gold").put("amount", amount)))
            .put("toast", JSONObject().put("title", "+${amount}金币").put("sub_title", task.optString("title")))
            .put("wallet", wallet)
            .put("reward_data_list", JSONArray().put(JSONObject().put("reward_type", "gold").put("reward_amount", wallet.getInt("gold")))
                .put(JSONObject().put("reward_type", "rmb").put("reward_amount", wallet.getInt("rmb")))))
    }

    /** The user's gold and red packet cash (rmb, in hundredths). */
    private fun wallet(roaId: String): JSONObject {
        val id = roaId.ifEmpty { "anonymous" }
        return JSONObject().put("gold", gold[id] ?: 0).put("rmb", redPackets.rmb(id))
    }

    /** The signed-in user of an open id, else a guest user the first time an install id is seen, the same user after that. */
    private fun user(roaId: String): JSONObject {
        val id = roaId.ifEmpty { "anonymous" }
        return (accounts.signedIn(id) ?: users.getOrPut(id) {
            JSONObject()
                .put("open_id", "guest_$id")
                .put("nick_name", "游客" + Integer.toHexString(id.hashCode() and 0xffff))
                .put("login_type", "guest")
        }).also { skits.fillWallet(it, id) }
    }

    /** A form body (and query) as a JSON object of strings. */
    private fun form(text: String) = JSONObject().also { out ->
        text.split('&').filter { '=' in it }.forEach {
            out.put(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('='), "UTF-8"))
        }
    }

    private fun read(name: String) = JSONObject(File(dataDir, name).readText())

    private fun envelope(code: Int, data: JSONObject?): JSONObject {
        val out = JSONObject().put("code", code).put("message", if (code == 0) "success" else "error")
        if (data != null) out.put("data", data)
        return out
    }

    companion object {
        /** Starts on the given port (0 picks a free one) with the data files of stubs/server/data. */
        @JvmStatic
        fun start(port: Int) = ReplacementServer(port, File("stubs/server/data"))

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 0)
            println("replacement server at ${server.baseUrl()}")
        }
    }
}
