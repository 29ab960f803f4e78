/*
 * Fetches the cash sign-in task detail from the configured base URL on a background thread and
 * returns the outcome on the main thread. fetchDetail submits a DetailFetchTask to ThreadPlus.
 * That task requests the endpoint, checks the response envelope and passes its data object to
 * parse, which builds a CashSignInDetail. Every result or failure reaches the DetailCallback
 * through mainHandler, so both callback methods may touch UI.
 */
package com.alralin.nounsdk.proguard.cashsignin

import model.CashSignInDetail
import model.SignInReward
import model.TaskShowConfig
import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object CashSignInApi {
    /**
     * Bound to the main looper, so each callback posted below runs on the UI thread whichever
     * worker ran the request.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs off the main thread; each exit path posts exactly one onSuccess or onError and then
     * returns.
     */
    class DetailFetchTask(private val callback: DetailCallback) : Runnable {
        override fun run() {
            val url = LuckyCatConfigManager.getInstance().getBaseUrl() + "/reward/customer/tasks/detail"
            val params = HashMap<String, String>()
            params["task_keys"] = "sp_cash_sign_in"
            // A null entry, or empty content, leaves json null and is reported as -100 "response
            // illegal".
            val entry = LuckyCatConfigManager.getInstance().request(20480, UrlUtils.appendParams(url, params))
            var json: JSONObject? = null
            if (entry != null) {
                if (entry.content.length > 0) {
                    try {
                        json = JSONObject(entry.content)
                        // A body that parses but lacks either the code or the message key is
                        // treated like unparseable text and also ends as -100.
                        if (!json.has("code") || !json.has("message")) {
                            json = null
                        }
                    } catch (e: JSONException) {
                        json = null
                    }
                }
                if (json != null) {
                    val code =
                        ResponseUtils.getIntErrorCode(json)
                    val message =
                        ResponseUtils.getMessage(json)
                    // Any non-zero code skips parsing and is forwarded to onError together with
                    // the server's own message.
                    if (code == 0) {
                        val data = json.optJSONObject("data")
                        if (data != null) {
                            val tasks = data.optJSONArray("tasks") ?: JSONArray()
                            // An empty or absent tasks array is reported as -200, apart from the
                            // -100 used for malformed responses.
                            if (tasks.length() == 0) {
                                mainHandler.post { callback.onError(-200, "no tasks") }
                                return
                            }
                            val detail =
                                CashSignInApi.parse(data)
                            // parse returns null for a missing task, missing extra fields or any
                            // thrown error, and all of these are reported as -100.
                            if (detail != null) {
                                mainHandler.post { callback.onSuccess(detail) }
                                return
                            }
                            mainHandler.post { callback.onError(-100, "response illegal") }
                            return
                        }
                        mainHandler.post { callback.onError(-100, "response illegal") }
                        return
                    }
                    mainHandler.post { callback.onError(code, message) }
                    return
                }
                mainHandler.post { callback.onError(-100, "response illegal") }
                return
            }
            mainHandler.post { callback.onError(-100, "response illegal") }
        }
    }

    // Uses the last task whose key is "sp_cash_sign_in"; returns null when it or its sign-in data is missing.
    private fun parse(data: JSONObject): CashSignInDetail? {
        try {
            val tasks = data.optJSONArray("tasks")
            var task: JSONObject? = null
            if (tasks != null) {
                for (i in 0 until tasks.length()) {
                    // A non-object entry throws ClassCastException, which the catch below turns
                    // into a null result.
                    val jtask = tasks.get(i) as JSONObject
                    if ("sp_cash_sign_in" == jtask.optString("task_key")) {
                        task = jtask
                    }
                }
            }
            if (task == null) {
                return null
            }
            val extra = task.optJSONObject("extra")
            if (extra != null && extra.has("sign_in_detail") && extra.has("today")) {
                // today defaults to 1 and complete_status to 0 when absent, though the check above
                // already requires today to be present.
                val today = extra.optInt("today", 1)
                val status = task.optInt("complete_status", 0)
                val taskConf = task.optJSONObject("task_play_conf")
                var watchNum: Int? = null
                val ritConf = taskConf?.optJSONArray("rit_conf")
                if (ritConf != null && ritConf.length() > 0) {
                    for (i in 0 until ritConf.length()) {
                        val conf = ritConf.get(i)
                        if (conf is JSONObject) {
                            val type = conf.optInt("type")
                            // Keeps the id of the last rit_conf entry whose type is 5; for example
                            // [{type:5,id:2},{type:1,id:9}] gives watchNum 2, and with no such
                            // entry it stays null.
                            if (type == 5) {
                                watchNum = conf.optInt("id")
                            }
                        }
                    }
                }
                val rewardsList = ArrayList<SignInReward>()
                val taskShowConfig = task.optJSONObject("task_show_conf")
                val showConfig = taskShowConfig?.let {
                    TaskShowConfig(
                        taskTitle = it.optString("title_text"),
                        taskDesc = it.optString("desc_text"),
                        rewardText = it.optString("reward_text"),
                        rewardIconUrl = it.optString("reward_icon_url")
                    )
                }
                val detailArray = extra.optJSONArray("sign_in_detail")
                if (detailArray != null) {
                    for (i in 0 until detailArray.length()) {
                        val jobj = detailArray.get(i) as JSONObject
                        rewardsList.add(
                            SignInReward(
                                rewardType = jobj.optString("reward_type"),
                                rewardAmount = jobj.optInt("reward_amount"),
                                status = jobj.optInt("status"),
                                rewardUrl = jobj.optString("reward_url")
                            )
                        )
                    }
                }
                // If task_show_conf is absent, showConfig is null and the !! operator throws; the
                // catch below turns that into a null result, so the caller reports -100.
                return CashSignInDetail(today, status, rewardsList, showConfig!!, watchNum)
            }
            return null
        }  catch (e: Throwable) {
            Logger.d("CashSignInDetailApi", "parse error", e)
        }
        return null
    }

    fun fetchDetail(callback: DetailCallback) {
        // Returns at once; the callback fires later on the main thread.
        ThreadPlus.submitRunnable(DetailFetchTask(callback))
    }
}
