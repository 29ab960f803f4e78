/*
 * Fetches the sign-in task detail on a ThreadPlus worker, parses it into a SigninDetailModel and
 * reports the outcome to a SignInDetailCallback through the main-looper handler.
 * SignInDetailFetchTask builds the tasks/detail URL, requests it through LuckyCatConfigManager,
 * checks the JSON envelope and error code, then hands the data object to parseDetail. parseDetail
 * returns null on any missing key or parse error, and the task reports that as -100 "response
 * illegal".
 */
package com.alralin.nounsdk.proguard.signin

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import signin.model.DayReward
import signin.model.SigninDetailModel
import signin.model.TaskPopup
import org.json.JSONException
import org.json.JSONObject

object SigninDetailApi {

    /**
     * Bound to the main looper, so callback methods run on the UI thread even though the request
     * itself runs on a worker.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 解析签到任务详情接口
    fun parseDetail(data: JSONObject): SigninDetailModel? {
        try {
            val tasks = data.optJSONArray("tasks")
            var signinTask: JSONObject? = null
            if (tasks != null) {
                for (i in 0 until tasks.length()) {
                    // The loop does not stop at the first match, so when several entries have
                    // task_key sign_in the last one is used. A non-object element throws
                    // ClassCastException, which the catch below turns into a null result.
                    val task = tasks.get(i) as JSONObject
                    if ("sign_in" == task.optString("task_key")) {
                        signinTask = task
                    }
                }
            }

            if (signinTask == null) {
                return null
            }

            val serverExtra = signinTask.optJSONObject("server_extra")
            // Both sign_in_detail and task_done_popup must be present, while task_strategy may be
            // absent. A present key whose value is not an object still gives null from
            // optJSONObject, and the defaults below then apply.
            if (serverExtra == null || !serverExtra.has("sign_in_detail") || !serverExtra.has("task_done_popup")) {
                return null
            }

            val signinDetailJson = serverExtra.optJSONObject("sign_in_detail")
            val taskStrategyJson = serverExtra.optJSONObject("task_strategy")

            // 无策略或未知类型时按直接签到处理
            val type = taskStrategyJson?.optInt("type")
            val signinType = when (type) {
                3 -> SigninDetailModel.SigninType.NounSignin
                1 -> SigninDetailModel.SigninType.LargeRewardSignin
                0 -> SigninDetailModel.SigninType.RadicalSignin
                else -> SigninDetailModel.SigninType.DirectSignin
            }

            val dayRewardList = ArrayList<DayReward>()
            // The default of 1 applies only when sign_in_detail is not an object; an object
            // without today_day yields 0 from optInt.
            val daySignedNum = signinDetailJson?.optInt("today_day") ?: 1
            val isTodayCompleted = signinDetailJson?.optBoolean("is_today_completed") ?: false
            val dayRewards = signinDetailJson?.optJSONArray("day_rewards")
            if (dayRewards != null) {
                for (i in 0 until dayRewards.length()) {
                    // Each reward must be a JSON object; a missing reward_amount becomes 0 and a
                    // missing reward_type an empty string.
                    val reward = dayRewards.get(i) as JSONObject
                    val dayReward = DayReward(
                        reward.optInt("reward_amount"),
                        reward.optString("reward_type")
                    )
                    dayRewardList.add(dayReward)
                }
            }

            val taskDonePopup = serverExtra.optJSONObject("task_done_popup")
            val stageTaskKey = taskDonePopup?.optString("ad_task_key") ?: ""
            // rit is the string form of ResponseUtils.getRit's result for the popup, or empty when
            // that result is null.
            val rit = ResponseUtils.getRit(taskDonePopup)?.toString() ?: ""
            val rewardType = taskDonePopup?.optString("reward_type") ?: ""
            val stageAmount = taskDonePopup?.optInt("amount") ?: 0
            val buttonText = taskDonePopup?.optString("display_btn") ?: ""
            val titleFirstPart = taskDonePopup?.optString("display_title_first") ?: ""
            val titleSecondPart = taskDonePopup?.optString("display_title_second") ?: ""
            val titleThirdPart = taskDonePopup?.optString("display_title_third") ?: ""
            val taskPopup = TaskPopup(
                rit, stageTaskKey, rewardType, stageAmount, buttonText,
                titleFirstPart, titleSecondPart, titleThirdPart
            )

            val signinTaskConfJson = signinTask.optJSONObject("task_play_conf")
            val stageToPlayUrl = signinTaskConfJson?.optString("play_url") ?: ""

            val signinCornerConfJson = signinTask.optJSONObject("task_show_conf")
            val cornerIconUrl = signinCornerConfJson?.optString("icon_url") ?: ""
            return SigninDetailModel(
                isTodayCompleted, dayRewardList, daySignedNum, signinType,
                taskPopup, cornerIconUrl, stageToPlayUrl
            )
        } catch (ex: Throwable) {
            // Any error, including a cast failure above, is logged and the method returns null.
            Logger.d("SigninDetailApi", "parse error", ex)
        }
        return null
    }

    /**
     * 发起请求获取签到详情
     */
    fun fetchDetail(callback: SignInDetailCallback) {
        ThreadPlus.submitRunnable(SignInDetailFetchTask(callback))
    }

    private class SignInDetailFetchTask(val callback: SignInDetailCallback) : Runnable {

        override fun run() {
            val configManager = LuckyCatConfigManager.getInstance()
            // The detail endpoint is appended to the configured base URL, and task_keys=sign_in
            // limits the query to the sign-in task.
            val baseUrl = configManager.getBaseUrl() + "/reward/customer/tasks/detail"
            val params = HashMap<String, String>()
            params["task_keys"] = "sign_in"
            val url = UrlUtils.appendParams(baseUrl, params)
            val resp: NetResponse? = configManager.request(20480, url)
            var json: JSONObject? = null

            // 数据解析，得到SigninDetailModel
            if (resp != null && resp.content.length > 0) {
                // The body must parse as JSON and contain both code and message; otherwise json
                // stays null and the request is reported as illegal below.
                json = try { JSONObject(resp.content) } catch (ex: JSONException) { null }
                if (json == null || !json.has("code") || !json.has("message"))
                    json = null
            }

            if (json != null) {
                val ret = ResponseUtils.getIntErrorCode(json)
                val msg = ResponseUtils.getMessage(json)

                // A zero code with no data object falls through to the final -100 report, as does
                // a null or empty response.
                if (ret == 0) {
                    val data = json.optJSONObject("data")
                    if (data != null) {
                        val model = parseDetail(data)
                        if (model != null) {
                            // Each branch returns right after posting, so only one result is
                            // posted per request.
                            mainHandler.post(DetailSuccessRunnable(model, this))
                            return
                        }
                        mainHandler.post(object : Runnable {
                            override fun run() {
                                callback.onFail(-100, "response illegal")
                            }
                        })
                        return
                    }
                } else {
                    // A nonzero server code goes to onFail with the server's message unchanged.
                    mainHandler.post(DetailFailRunnable(ret, msg, this))
                    return
                }
            }
            mainHandler.post(object : Runnable {
                override fun run() {
                    callback.onFail(-100, "response illegal")
                }
            })
        }

        private class DetailSuccessRunnable(
            private val model: SigninDetailModel,
            private val task: SignInDetailFetchTask
        ) : Runnable {

            override fun run() {
                task.callback.onSuccess(model)
            }
        }

        private class DetailFailRunnable(
            private val code: Int,
            private val msg: String?,
            private val task: SignInDetailFetchTask
        ) : Runnable {

            override fun run() {
                task.callback.onFail(code, msg)
            }
        }
    }
}
