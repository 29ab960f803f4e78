/*
 * Reports sign-in completion. fetchDone sends a sign_in RequestParams with the caller's extra
 * parameters through RequestCenter. It uses SignInDoneParser to turn the response data into a
 * SigninDoneModel2 and SignInDoneCallbackAdapter to forward the result. The model pairs the parsed
 * sign-in detail with a reward toast from RewardListParser. parseDoneDetail reads sign_in_detail,
 * task_strategy and task_done_popup directly from the data object and maps them the same way as
 * the detail API, but it sets no play or icon URL.
 */
package com.alralin.nounsdk.proguard.signin

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.alralin.nounsdk.proguard.network.RequestCenter
import com.alralin.nounsdk.proguard.network.RequestParams
import com.alralin.nounsdk.proguard.network.ResponseCallback
import com.alralin.nounsdk.proguard.network.ResponseParser
import com.alralin.nounsdk.proguard.io.RewardListParser
import signin.model.DayReward
import signin.model.SigninDetailModel
import signin.model.SigninDoneModel2
import signin.model.TaskPopup
import org.json.JSONObject

object SignInDoneApi {

    /**
     * The detail can be null while the toast is still parsed, so the returned model itself is
     * never null.
     */
    private fun buildResponse(data: JSONObject): SigninDoneModel2 {
        val doneDetail = parseDoneDetail(data)
        val rewardToast = RewardListParser.parseToast(data)
        return SigninDoneModel2(doneDetail, rewardToast)
    }

    private fun parseDoneDetail(json: JSONObject): SigninDetailModel? {
        try {
            // Without both keys the detail is null, and the caller still receives a model holding
            // only the toast.
            if (!json.has("sign_in_detail") || !json.has("task_done_popup")) {
                return null
            }

            val taskStrategyJson = json.optJSONObject("task_strategy")
            // An absent task_strategy gives a null type and DirectSignin; type 2, for example,
            // also maps to DirectSignin.
            val type = taskStrategyJson?.optInt("type")
            // Type 3 maps to NounSignin, as in the detail API. A strategy without "type"
            // maps to RadicalSignin.
            val signinType = when (type) {
                0 -> SigninDetailModel.SigninType.RadicalSignin
                1 -> SigninDetailModel.SigninType.LargeRewardSignin
                3 -> SigninDetailModel.SigninType.NounSignin
                else -> SigninDetailModel.SigninType.DirectSignin
            }

            val dayRewardList = ArrayList<DayReward>()
            // The defaults of 1 and false apply only when sign_in_detail is not an object; an
            // object lacking today_day yields 0.
            val daySignedNum = json.optJSONObject("sign_in_detail")?.optInt("today_day") ?: 1
            val isTodayCompleted = json.optJSONObject("sign_in_detail")?.optBoolean("is_today_completed") ?: false
            val dayRewards = json.optJSONObject("sign_in_detail")?.optJSONArray("day_rewards")
            if (dayRewards != null) {
                for (i in 0 until dayRewards.length()) {
                    // A non-object reward element throws, and the catch below then returns a null
                    // detail.
                    val reward = dayRewards[i] as JSONObject
                    val dayReward = DayReward(
                        reward.optInt("reward_amount"),
                        reward.optString("reward_type")
                    )
                    dayRewardList.add(dayReward)
                }
            }

            val taskDonePopup = json.optJSONObject("task_done_popup")
            val stageTaskKey = taskDonePopup?.optString("ad_task_key") ?: ""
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

            // Uses the five-argument constructor, so no corner icon or play URL is passed here.
            return SigninDetailModel(
                isTodayCompleted, dayRewardList, daySignedNum, signinType,
                taskPopup
            )
        } catch (ex: Throwable) {
            Logger.d("SigninDoneApi", "parse error", ex)
        }
        return null
    }

    fun fetchDone(taskExtraParams: JSONObject?, callback: SignInDoneCallback) {
        val params = RequestParams(
            "sign_in",
            taskExtraParams
        )
        RequestCenter.request(params, SignInDoneParser(), SignInDoneCallbackAdapter(callback))
    }

    class SignInDoneParser : ResponseParser {
        override fun processData(data: JSONObject): SigninDoneModel2 {
            return buildResponse(data)
        }
    }

    class SignInDoneCallbackAdapter(
        private val callback: SignInDoneCallback
    ) : ResponseCallback<SigninDoneModel2> {
        override fun onSuccess(model: SigninDoneModel2?, rewardData: CurrentRewardData?) {
            if (model != null) {
                callback.onSuccess(model)
            } else {
                // A null parsed model is reported as code 90005 with an empty message; rewardData
                // is ignored.
                callback.onFail(90005, "")
            }
        }

        override fun onFailure(code: Int, errMsg: String) {
            // Request failures are forwarded with their code and message unchanged.
            callback.onFail(code, errMsg)
        }
    }
}
