// Stand-in for the app server's drama unlock paths (part of the replacement server).
package server

import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Each user's coins (看点, currency 1, starting at initial_coins) and the episodes unlocked per
 * drama; prices and free episodes per drama from data/skits.json ("default" for the rest).
 * Users are told apart by roa_id, which the server sets to the request's user (AccountRoutes.userId).
 * The drama pages ("{front}") sit on the app's drama page host, which the bridge configs know by its
 * first label "a": this server as a.localhost; a page's address can name the drama ("{skit_id}"), the
 * user's next locked episode ("{episode}") and the token the request carried ("{token}"), for the page's
 * own requests. "members" lists the open ids of the members.
 */
class SkitRoutes(private val config: JSONObject, private val base: () -> String) {

    private val coins = ConcurrentHashMap<String, Int>()
    private val unlocked = ConcurrentHashMap<String, Int>() // "user/skit" -> last unlocked episode

    private fun id(req: JSONObject) = req.optString("roa_id").ifEmpty { "anonymous" }

    private fun skit(skitId: Long) = config.optJSONObject(skitId.toString()) ?: config.getJSONObject("default")

    /** Puts the user's coin balance in its user info. */
    fun fillWallet(user: JSONObject, roaId: String) {
        val amount = coins.getOrPut(roaId.ifEmpty { "anonymous" }) { config.optInt("initial_coins") }
        user.put("wallet_info", JSONArray().put(JSONObject().put("currency", 1).put("amount", amount)))
    }

    fun isMember(openId: String) = config.optJSONArray("members")?.let { m -> (0 until m.length()).any { m.optString(it) == openId } } == true

    /** The drama a fresh install opens first. */
    fun bootSkit() = answer(0, "success", JSONObject().put("skit_id", config.optLong("boot_skit_id", -1)))

    fun queryInfo(req: JSONObject, token: String): JSONObject {
        val skitId = req.optString("skit_id").toLongOrNull() ?: return answer(4, "skit_id missing", null)
        val s = skit(skitId)
        val done = unlocked["${id(req)}/$skitId"] ?: 0
        val pages = s.toString().replace("{front}", base().replace("127.0.0.1", "a.localhost")).replace("{skit_id}", "$skitId")
            .replace("{episode}", "${maxOf(s.optInt("free_count"), done) + 1}").replace("{token}", token)
        return answer(0, "success", JSONObject(pages.replace("{base}", base()))
            .put("skit_id", skitId)
            .put("unlock_progress", JSONObject().put("unlocked_count", done)))
    }

    /** Unlocks skit_video_id and the episodes before it for the price of one; refused when coins are short. */
    @Synchronized
    fun unlock(req: JSONObject, user: JSONObject): JSONObject {
        val skitId = req.optLong("skit_id")
        val video = req.optInt("skit_video_id")
        if (skitId <= 0 || video <= 0) return answer(4, "参数错误", null)
        val s = skit(skitId)
        val key = "${id(req)}/$skitId"
        if (video > maxOf(s.optInt("free_count"), unlocked[key] ?: 0)) {
            val price = s.getJSONObject("price").optInt("amount")
            val balance = coins.getOrPut(id(req)) { config.optInt("initial_coins") }
            if (balance < price) return answer(4001, "看点不足", null)
            coins[id(req)] = balance - price
            unlocked[key] = video
        }
        fillWallet(user, id(req))
        return answer(0, "success", JSONObject().put("user_data", user))
    }

    private fun answer(code: Int, message: String, data: JSONObject?) =
        JSONObject().put("code", code).put("message", message).putOpt("data", data)
}
