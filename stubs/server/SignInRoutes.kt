// Stand-in for the reward server's daily sign-in task (part of the replacement server).
package server

import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap

/**
 * Each user's sign-in days (by roa_id): a day can be signed once; a missed day starts the
 * 7-day round again. Rewards and the popup from data/sign_in.json; a signed day's gold goes to
 * the user through [credit], which answers the new balance.
 */
class SignInRoutes(private val config: JSONObject, private val today: () -> LocalDate = { LocalDate.now() },
                   private val credit: (String, Int) -> Int) {

    private val last = ConcurrentHashMap<String, LocalDate>() // last signed day
    private val streak = ConcurrentHashMap<String, Int>() // days signed in a row up to it

    private fun id(req: JSONObject) = req.optString("roa_id").ifEmpty { "anonymous" }

    private fun rewards() = config.getJSONArray("day_rewards")

    /** The round's day for today (1-based) and whether it is signed. */
    private fun state(id: String): Pair<Int, Boolean> {
        val day = last[id]
        val run = if (day == today() || day == today().minusDays(1)) streak[id] ?: 0 else 0
        val signed = day == today()
        val inRound = if (signed) (run - 1) % rewards().length() + 1 else run % rewards().length() + 1
        return inRound to signed
    }

    private fun detailOf(id: String): JSONObject {
        val (day, signed) = state(id)
        return JSONObject().put("today_day", day).put("is_today_completed", signed).put("day_rewards", rewards())
    }

    /** GET ?task_keys=...: the sign-in task when asked for, else null (not this route's task). */
    fun detail(req: JSONObject): JSONObject? {
        if ("sign_in" !in req.optString("task_keys").split(',')) return null
        val id = id(req)
        val task = JSONObject(config.toString()).put("task_key", "sign_in").put("complete_status", if (state(id).second) 1 else 0)
        task.put("server_extra", JSONObject().put("sign_in_detail", detailOf(id))
            .put("task_done_popup", task.remove("task_done_popup")).put("task_strategy", task.remove("task_strategy")))
        task.remove("day_rewards")
        val data = JSONObject().put("tasks", JSONArray().put(task))
        return JSONObject().put("code", 0).put("err_no", 0).put("message", "success").put("data", data)
    }

    /** Done for "sign_in": signs today and credits its reward; a second time the same day is refused. Null for other tasks. */
    @Synchronized
    fun done(req: JSONObject): JSONObject? {
        if (req.optString("task_key") != "sign_in") return null
        val id = id(req)
        val (day, signed) = state(id)
        if (signed) return JSONObject().put("code", 10009).put("message", "今日已签到")
        streak[id] = if (last[id] == today().minusDays(1)) (streak[id] ?: 0) + 1 else 1
        last[id] = today()
        val amount = rewards().getJSONObject(day - 1).optInt("reward_amount")
        val total = credit(id, amount)
        val data = JSONObject().put("sign_in_detail", detailOf(id))
            .put("task_done_popup", config.getJSONObject("task_done_popup")).put("task_strategy", config.getJSONObject("task_strategy"))
            .put("reward", JSONObject().put("type", "gold").put("amount", amount))
            .put("toast", JSONObject().put("title", "+${amount}金币").put("sub_title", "签到第${day}天"))
            .put("wallet", JSONObject().put("gold", total).put("rmb", 0))
        return JSONObject().put("code", 0).put("message", "success").put("data", data)
    }
}
