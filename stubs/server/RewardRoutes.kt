// Stand-in for the reward server's task detail path (part of the replacement server).
package server

import org.json.JSONArray
import org.json.JSONObject

/**
 * Task details from data/reward_tasks.json, with each user's state put in: "done_times" (claims
 * today, from the server's done counts) and, for a task that names "counts", "progress" (the
 * user's done tasks of those keys not yet spent on a claim of "target" each). A sign-in task
 * done today shows today's day as claimed (status 2).
 */
class RewardRoutes(private val tasks: JSONObject, private val doneCount: Map<String, Int>) {

    private fun done(id: String, key: String) = doneCount["$id/$key"] ?: 0

    private fun progress(id: String, task: JSONObject): Int {
        val counts = task.optJSONArray("counts") ?: return 0
        val total = (0 until counts.length()).sumOf { done(id, counts.getString(it)) }
        return total - done(id, task.optString("task_key")) * task.optInt("target")
    }

    /** GET ?task_keys=a,b: the tasks the data file knows, in the asked order. */
    fun detail(req: JSONObject): JSONObject {
        val id = req.optString("roa_id")
        val list = JSONArray()
        req.optString("task_keys").split(',').filter { tasks.has(it) }.forEach { key ->
            val task = JSONObject(tasks.getJSONObject(key).toString()).put("task_key", key).put("done_times", done(id, key))
            if (task.has("counts")) task.put("progress", progress(id, task))
            val extra = task.optJSONObject("extra")
            if (done(id, key) > 0) extra?.optJSONArray("sign_in_detail")?.optJSONObject(extra.optInt("today") - 1)?.put("status", 2)
            list.put(task)
        }
        return JSONObject().put("code", 0).put("err_no", 0).put("message", "success").put("data", JSONObject().put("tasks", list))
    }

    /** A claim of a progress task is refused while its progress is short of the target. */
    fun refuse(id: String, key: String): JSONObject? {
        val task = tasks.optJSONObject(key)?.let { JSONObject(it.toString()).put("task_key", key) } ?: return null
        if (!task.has("counts") || progress(id, task) >= task.optInt("target")) return null
        return JSONObject().put("code", 10010).put("message", "再看${task.optInt("target") - progress(id, task)}次广告才能领取")
    }
}
