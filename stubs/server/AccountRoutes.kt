// Stand-in for the app's account servers: sign-in by a WeChat code, sign-out, the signed-in user, and the demo account server.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Users signed in are kept per token (header X-Tt-sp-user-token); the app's API calls must carry
 * its request signature. Demo accounts keep a hash of their password, in memory only. A WeChat user
 * is a member when [isMember] says so of its open id. [user] gives the user info of a [userId].
 */
class AccountRoutes(private val http: HttpServer, private val user: (String) -> JSONObject, private val isMember: (String) -> Boolean) {

    private val sessions = ConcurrentHashMap<String, JSONObject>()
    private val guests = ConcurrentHashMap<String, String>() // guest token -> install (roa_id)
    private val demoAccounts = ConcurrentHashMap<String, JSONObject>() // per mobile
    private val demoIds = AtomicLong(10000)

    init {
        serve("/sp/api/user/login", true) { ex, body -> wxLogin(ex, body.optString("code")) }
        serve("/sp/api/user/logout", true) { ex, _ ->
            if (sessions.remove(token(ex)) == null) envelope(10008, "未登录") else envelope(0, "success", JSONObject())
        }
        serve("/sp/api/user/user_info", true) { ex, body ->
            envelope(0, "success", JSONObject().put("user_info", user(userId(ex, body))))
        }
        serve("/demo/user/register", false) { _, body -> demoRegister(body.optString("mobile"), body.optString("password")) }
        serve("/demo/user/login", false) { _, body -> demoLogin(body.optString("mobile"), body.optString("password")) }
    }

    /** The same code stands for the same WeChat user; each sign-in gets a new token. */
    private fun wxLogin(ex: HttpExchange, code: String): JSONObject {
        if (code.isEmpty()) return envelope(40029, "invalid code")
        val openId = "wx_" + hex(sha(code)).take(16)
        val token = UUID.randomUUID().toString()
        sessions[token] = JSONObject().put("open_id", openId).put("nick_name", "微信用户" + openId.takeLast(4))
            .put("login_type", "weixin").put("token_expire_time", System.currentTimeMillis() / 1000 + 30 * 86400)
            .put("membership_info", JSONObject().put("is_member", isMember(openId)))
        ex.responseHeaders.add("X-Tt-sp-user-token", token)
        return envelope(0, "success", JSONObject())
    }

    private fun demoRegister(mobile: String, password: String): JSONObject {
        if (mobile.isEmpty() || password.isEmpty()) return envelope(1, "账号和密码不能为空")
        val account = JSONObject().put("id", demoIds.incrementAndGet()).put("password", hex(sha(password)))
        return if (demoAccounts.putIfAbsent(mobile, account) != null) envelope(2, "账号已注册") else envelope(0, "success")
    }

    private fun demoLogin(mobile: String, password: String): JSONObject {
        val account = demoAccounts[mobile]
        if (account == null || account.getString("password") != hex(sha(password))) return envelope(1001, "账号或密码错误")
        val user = JSONObject().put("id", account.getLong("id"))
        return envelope(0, "success", JSONObject().put("token", UUID.randomUUID().toString()).put("user", user))
    }

    fun token(ex: HttpExchange) = ex.requestHeaders.getFirst("X-Tt-sp-user-token").orEmpty()

    /**
     * Whom a request stands for: the signed-in user (open id) by the token it carries, else the install by the
     * roa_id it names or its guest token.
     */
    fun userId(ex: HttpExchange, req: JSONObject) =
        sessions[token(ex)]?.getString("open_id") ?: req.optString("roa_id").ifEmpty { guests[token(ex)] ?: "anonymous" }

    /** An answer to an install that no user is signed in on carries the install's guest token, which the app sends back. */
    fun addGuestToken(ex: HttpExchange, installId: String) {
        if (sessions.containsKey(token(ex))) return
        val token = guests.entries.firstOrNull { it.value == installId }?.key ?: UUID.randomUUID().toString().also { guests[it] = installId }
        ex.responseHeaders.add("X-Tt-sp-user-token", token)
    }

    /** The signed-in user of an open id; null when none is signed in. */
    fun signedIn(openId: String) = sessions.values.firstOrNull { it.getString("open_id") == openId }

    /**
     * x-tt-luckycat-sign is "1" + key[32..64] + sign + key[0..32], where sign hashes
     * "b=<body hash>&h=<x-tt-luckycat headers hash>&q=<sorted query hash>" followed by the key.
     */
    private fun signed(ex: HttpExchange, body: String): Boolean {
        val sig = ex.requestHeaders.getFirst("x-tt-luckycat-sign") ?: return false
        if (sig.length != 129) return false
        val h = ex.requestHeaders.keys.map { it.lowercase() }.filter { it.startsWith("x-tt-luckycat") && it != "x-tt-luckycat-sign" }
            .sorted().joinToString("&") { "$it=${ex.requestHeaders.getFirst(it)}" }
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .map { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        val q = query.map { it.first }.distinct().sorted().joinToString("&") { name -> "$name=${query.first { it.first == name }.second}" }
        val text = "b=${hex(sha(body))}&h=${hex(sha(h))}&q=${hex(sha(q))}"
        return hex(sha(text + sig.substring(97) + sig.substring(1, 33))) == sig.substring(33, 97)
    }

    private fun serve(path: String, mustSign: Boolean, handler: (HttpExchange, JSONObject) -> JSONObject) {
        http.createContext(path) { ex ->
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.startsWith("{")) JSONObject(text) else JSONObject()
            val answer = if (mustSign && !signed(ex, text)) envelope(10403, "bad signature") else handler(ex, body)
            val out = answer.toString().toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(200, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
    }

    private fun envelope(code: Int, message: String, data: JSONObject? = null) =
        JSONObject().put("code", code).put("message", message).also { if (data != null) it.put("data", data) }

    private fun sha(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray())

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { String.format("%02x", it) }
}
