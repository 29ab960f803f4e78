/*
 * Requests completion of the newbie_redpack task through RequestCenter and turns the JSON reply
 * into a flat RedDoneResult. requestRedDone builds RequestParams from that fixed task key and the
 * caller's URL parameters. It then hands RequestCenter a parser and a wrapper around the caller's
 * callback. On success the wrapper runs its own RedDoneResponseParser over the raw JSON, so every
 * result field comes from parseResponse, with empty strings or zeros where the reply has no value.
 * Error code 10009 reaches the caller as a success carrying a near-empty result, not as a failure.
 */
package com.alralin.nounsdk.proguard.reward

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.alralin.nounsdk.proguard.network.RequestCenter
import com.alralin.nounsdk.proguard.network.RequestParams
import com.alralin.nounsdk.proguard.network.ResponseCallback
import com.alralin.nounsdk.proguard.network.ResponseParser
import com.alralin.nounsdk.proguard.model.RedDoneResult
import org.json.JSONObject

/**
 * 红包完成 API
 *
 * 提供红包领取请求功能
 *
 * 使用 RequestCenter 执行请求
 */
object RedDoneApi {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val TAG = "RedDoneApi"

    /**
     * 红包完成请求
     *
     * 请求新人红包完成接口
     *
     * @param urlParams URL 参数
     * @param callback 响应回调
     */
    fun requestRedDone(
        urlParams: Map<String, String>,
        callback: ResponseCallback<RedDoneResult>
    ) {
        // The task key is fixed, so every call targets the same task and only the URL parameters
        // differ between callers.
        val params = RequestParams(
            taskKey = "newbie_redpack",
            urlParams = urlParams
        )

        // RequestCenter invokes the wrapper, not the caller's callback, so the caller only sees
        // parsed RedDoneResult objects or failures with codes other than 10009.
        RequestCenter.request(
            params = params,
            parser = RedDoneResponseParser(),
            callback = RedDoneCallbackWrapper(callback)
        )
    }

    /**
     * 响应解析器
     */
    private class RedDoneResponseParser : ResponseParser {
        /**
         * Reads four sections of the reply: reward, task_done_popup, redpack and reward_data_list.
         * A missing section leaves its fields at an empty string or zero, and the result's code
         * and message are always 0 and empty here.
         */
        fun parseResponse(data: JSONObject): RedDoneResult {
            // 解析奖励数据
            val reward = data.optJSONObject("reward")
            val rewardType = reward?.optString("type") ?: ""
            val rewardAmount = reward?.optInt("amount") ?: 0

            // 解析弹窗配置
            val popupConfig = data.optJSONObject("task_done_popup")
            val popupAmount = popupConfig?.optInt("amount") ?: 0
            // The popup's slot id comes from ResponseUtils.getRit on the same task_done_popup
            // object, and a null return becomes 0.
            val redpackRit = ResponseUtils.getRit(data.optJSONObject("task_done_popup")) ?: 0
            val adTaskKey = popupConfig?.optString("ad_task_key")
            val displayBtn = popupConfig?.optString("display_btn") ?: ""
            val displayUnit = popupConfig?.optString("display_unit") ?: ""
            val displayTag = popupConfig?.optString("display_tag") ?: ""
            val displayTitleFirst = popupConfig?.optString("display_title_first") ?: ""
            val popupRewardType = popupConfig?.optString("reward_type") ?: ""
            val taskStrategyType = popupConfig?.optInt("task_strategy_type") ?: 0

            // 解析红包信息
            val redpack = data.optJSONObject("redpack")
            val withdraw = redpack?.optJSONObject("withdraw")
            var withdrawText = withdraw?.optString("display_title") ?: ""
            var withdrawTag: String
            // When redpack.withdraw has no display_title, the popup's button text and tag stand in
            // for it. For example, an empty title with display_btn "open" and display_tag "new"
            // gives withdrawText "open" and withdrawTag "new". A non-empty title keeps that title
            // and clears the tag.
            if (withdrawText.isNotEmpty()) {
                withdrawTag = ""
            } else {
                withdrawText = displayBtn
                withdrawTag =displayTag
            }
            val withdrawBtn = withdraw?.optString("display_btn") ?: ""

            // 解析任务列表
            var taskKey1Value = ""
            var taskKey1Cash = 0
            var taskKey2Value = ""
            var taskKey2Cash = 0
            // Only the first two entries of take_cash_list are read and later entries are ignored.
            // An entry that is not a JSON object leaves its key at an empty string and its cash at
            // 0.
            val takeCashList = redpack?.optJSONArray("take_cash_list")
            if (takeCashList != null) {
                Logger.d(TAG,"take_cash_list: $takeCashList")
                val count = takeCashList.length()
                for (i in 0 until count) {
                    when (i) {
                        0 -> {
                            val task1 = takeCashList.optJSONObject(0)
                            if (task1 != null) {
                                taskKey1Value = task1.optString("task_key")
                                taskKey1Cash = task1.optInt("cash_amount")
                            }
                        }
                        1 -> {
                            val task2 = takeCashList.optJSONObject(1)
                            if (task2 != null) {
                                taskKey2Value = task2.optString("task_key")
                                taskKey2Cash = task2.optInt("cash_amount")
                            }
                        }
                    }
                }
            }
            var displayRmb = 0
            var displayGold = 0
            // Only display_rmb and display_gold entries set result fields. If a type appears more
            // than once, the last entry's reward_amount wins.
            val rewardDataList = data.optJSONArray("reward_data_list")
            if (rewardDataList != null) {
                for (i in 0 until rewardDataList.length()) {
                    val item = rewardDataList.optJSONObject(i)
                    if (item != null) {
                        val itemtype = item.optString("reward_type")
                        when (itemtype) {
                            "rmb" -> {
                                val itemRewardAmount = item.optInt("reward_amount")
                            }
                            "display_rmb" -> {
                                displayRmb = item.optInt("reward_amount")
                            }
                            "gold" -> {
                                val itemRewardAmount = item.optInt("reward_amount")
                            }
                            "display_gold" -> {
                                displayGold = item.optInt("reward_amount")
                            }
                        }
                    }
                }

            }
            // take_cash_type defaults to 1 both when redpack is missing and when the key is absent
            // from it.
            val takeCashType = redpack?.optInt("take_cash_type", 1) ?: 1
            // The withdraw slot id is read from redpack.withdraw, and a null return from getRit
            // becomes 0.
            val redpackWithdrawRit = ResponseUtils.getRit(withdraw) ?: 0

            return RedDoneResult(
                code = 0,
                message = "",
                rewardType = rewardType,
                rewardAmount = rewardAmount,
                popupAmount = popupAmount,
                redpackRit = redpackRit,
                adTaskKey = adTaskKey ?: "",
                withdrawText = withdrawText,
                withdrawTag = withdrawTag,
                displayUnit = displayUnit,
                displayTitleFirst = displayTitleFirst,
                withdrawBtn = withdrawBtn,
                taskKey1Value = taskKey1Value,
                taskKey1Cash = taskKey1Cash,
                taskKey2Value = taskKey2Value,
                taskKey2Cash = taskKey2Cash,
                takeCashType = takeCashType,
                redpackWithdrawRit = redpackWithdrawRit,
                popupRewardType = popupRewardType,
                strategyType = taskStrategyType,
                displayRmb = displayRmb,
                displayGold = displayGold
            )
        }

        /**
         * Passes the body through unchanged; the wrapper's onSuccess does the parsing into
         * RedDoneResult.
         */
        override fun processData(data: JSONObject): JSONObject? {
            return data
        }
    }

    /**
     * 回调包装器，处理业务错误码 10009
     */
    private class RedDoneCallbackWrapper(
        private val originalCallback: ResponseCallback<RedDoneResult>
    ) : ResponseCallback<JSONObject?> {
        override fun onSuccess(result: JSONObject?, currentRewardData: CurrentRewardData?) {
            // A new parser is created for each success, and a null body is forwarded as a null
            // result without parsing.
            originalCallback.onSuccess(result?.let { RedDoneResponseParser().parseResponse(it) }, currentRewardData)
        }

        override fun onFailure(code: Int, errMsg: String) {
            // Code 10009 becomes a success whose result holds only the code and a fixed first
            // title, with null reward data. Callers must check code before they read the other
            // fields.
            if (code == 10009) {
                originalCallback.onSuccess(
                    RedDoneResult(
                        code = 10009,
                        displayTitleFirst = "恭喜发财"
                    ),
                    null
                )
            } else {
                // Every other code and message go to the caller unchanged.
                originalCallback.onFailure(code, errMsg)
            }
        }
    }
}
