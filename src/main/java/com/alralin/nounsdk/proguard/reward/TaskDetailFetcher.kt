/*
 * Fetches the detail of the newbie_redpack task on a background thread and delivers it as a
 * PopupModel on the main thread. fetchTaskDetail submits a TaskDetailRunnable to ThreadPlus. The
 * runnable builds the detail URL from LuckyCatConfigManager's base URL, makes the request and
 * parses the reply. It posts each outcome to the main looper through mainHandler, so
 * TaskDetailCallback methods run on the UI thread. An empty reply, a non-JSON reply or a non-zero
 * server code yields failure code 90002 with an empty message.
 */
package com.alralin.nounsdk.proguard.reward

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.model.PopupModel
import org.json.JSONException
import org.json.JSONObject

object TaskDetailFetcher {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever worker made the
     * request.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private const val taskKey = "newbie_redpack"

    fun fetchTaskDetail(callback: TaskDetailCallback) {
        ThreadPlus.submitRunnable(TaskDetailRunnable(callback))
    }

    class TaskDetailRunnable(private val callback: TaskDetailCallback) : Runnable {
        override fun run() {
            // The URL is rebuilt on every run, so a changed base URL takes effect on the next
            // fetch. The task_keys parameter asks only for the one fixed key.
            val config = LuckyCatConfigManager.getInstance().getBaseUrl() + "/reward/customer/tasks/detail"
            val url = UrlUtils.appendParams(config, HashMap<String, String>().apply {
                this["task_keys"] = taskKey
            })
            // A null response or an empty body falls through to the final 90002 failure.
            val response = LuckyCatConfigManager.getInstance().request(0x5000, url)

            if (response != null && response.content.isNotEmpty()) {
                val responseJson = try { JSONObject(response.content) } catch (e: JSONException) { null }
                // A reply must parse as JSON and carry both code and message keys; otherwise it is
                // reported as 90002.
                val json = if (responseJson != null && responseJson.has("code") && responseJson.has("message")) responseJson else null
                if (json != null) {
                    val code = ResponseUtils.getIntErrorCode(json)
                    val message = ResponseUtils.getMessage(json)
                    val dataJson = json.optJSONObject("data")
                    // Any non-zero server code is replaced by 90002 with an empty message, so the
                    // server's own code and message never reach the callback on that path.
                    if (code == 0) {
                        val tasks = dataJson?.optJSONArray("tasks")
                        var targetTask: JSONObject? = null

                        if (tasks != null) {
                            // The loop scans the whole array without breaking, so if several tasks
                            // share the key, the last one wins.
                            for (i in 0 until tasks.length()) {
                                val task = tasks.get(i) as JSONObject
                                if (task != null && TextUtils.equals(task.optString("task_key"), taskKey)) {
                                    targetTask = task
                                }
                            }
                        }

                        // With code 0 but no matching task, onFailed receives that code and the
                        // server message.
                        if (targetTask != null) {
                            // These defaults apply when server_extra is missing: no popup, not
                            // post-login, retained, amount 8, empty texts and strategy type 0.
                            var isPop       = false
                            var isPostLogin = false
                            var isRetain    = true
                            var retainTag   = ""
                            var key         = ""
                            var task_strategy_type = 0
                            var amount      = 8
                            var displayTitle= ""
                            var displayUnit = ""
                            var displayTag  = ""
                            var displayOpenIconUrl = ""
                            var displayBtn  = ""
                            val serverExtra = targetTask.optJSONObject("server_extra")
                            isPop = serverExtra?.optBoolean("is_pop") ?: false
                            // true only when server_extra exists and is_post_login is false
                            if (serverExtra != null)
                                isPostLogin = !serverExtra.optBoolean("is_post_login")
                            if (serverExtra != null)
                                // When server_extra exists, a missing is_retain reads as false, so
                                // the true default holds only when server_extra itself is absent.
                                isRetain = serverExtra.optBoolean("is_retain")
                            if (serverExtra != null)
                                retainTag = serverExtra.optString("retain_tag") ?: ""
                            if (serverExtra != null)
                                key = serverExtra.optString("key") ?: ""
                            if (serverExtra != null)
                                task_strategy_type = serverExtra.optInt("task_strategy_type")
                            // pop sits inside server_extra, so a missing server_extra also leaves
                            // every popup field at its default. A pop object without an amount
                            // still gives 8.
                            val pop = serverExtra?.optJSONObject("pop")
                            amount          = pop?.optInt("amount", 8) ?: 8
                            displayTitle    = pop?.optString("display_title") ?: ""
                            displayUnit     = pop?.optString("display_unit") ?: ""
                            displayTag      = pop?.optString("display_tag") ?: ""
                            displayOpenIconUrl = pop?.optString("display_open_icon_url") ?: ""
                            displayBtn      = pop?.optString("display_btn") ?: ""
                            // The values are copied into the runnable's read-only fields, so the
                            // main thread sees the state as it was at the moment of posting.
                            mainHandler.post(SuccessPostRunnable(isPop, amount, isPostLogin,
                                displayTitle, displayUnit, displayTag, displayOpenIconUrl,key,
                                isRetain, retainTag, displayBtn, task_strategy_type, code, this))
                        } else {
                            mainHandler.post(FailurePostRunnable(code, message, this))
                        }
                    } else {
                        mainHandler.post(Runnable { callback.onFailed(90002, "") })
                    }
                } else {
                    mainHandler.post(Runnable { callback.onFailed(90002, "") })
                }
            } else {
                mainHandler.post(Runnable { callback.onFailed(90002, "") })
            }
        }

        /**
         * Carries the parsed values to the main thread and builds the PopupModel there, with the
         * server code as its first argument.
         */
        class SuccessPostRunnable(
            private val isPop: Boolean,
            private val amount: Int,
            private val isPostLogin: Boolean,
            private val displayTitle: String,
            private val displayUnit: String,
            private val displayTag: String,
            private val displayOpenIconUrl: String,
            private val key: String,
            private val isRetain: Boolean,
            private val retainTag: String,
            private val displayBtn: String,
            private val taskStrategyType: Int,
            private val code: Int,
            private val detailRunnable: TaskDetailRunnable
        ) : Runnable {
            override fun run() {
                detailRunnable.callback.onSuccess(PopupModel(code, isPop, amount, isPostLogin,
                    displayTitle, displayUnit, displayTag, displayOpenIconUrl, key, isRetain, retainTag, displayBtn, taskStrategyType))
            }
        }

        class FailurePostRunnable(
            private val code: Int,
            private val message: String,
            private val detailRunnable: TaskDetailRunnable
        ) : Runnable {
            override fun run() {
                detailRunnable.callback.onFailed(code, message)
            }
        }
    }
}
