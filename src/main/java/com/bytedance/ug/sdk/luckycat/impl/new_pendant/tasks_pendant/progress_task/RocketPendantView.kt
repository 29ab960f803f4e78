/*
 * Rocket-styled level-up pendant that extends the progress-task pendant with a fixed icon, a
 * negative icon margin and a log extra taken from its LevelUpPendantConfig. Claiming sends a
 * single request through TaskInfoParser, guarded by the requesting flag. On success it shows a
 * RewardDialog when the host activity is still alive and then applies the returned task model. The
 * shortfall tip opens AdProcessNotEnoughDialog with the remaining count.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelUpPendantConfig
import com.bytedance.ug.sdk.luckycat.impl.dialog.RewardDialog
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.host.HostBridge
import com.alralin.nounsdk.proguard.network.ResponseCallback
import com.alralin.nounsdk.proguard.task.LevelUpRewardResponse
import com.alralin.nounsdk.proguard.task.TaskInfoParser
import org.json.JSONObject

class RocketPendantView
@JvmOverloads
constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0,
        val config: LevelUpPendantConfig
    ) : AdProcessPendantView(context, attrs, defStyleAttr, defStyleRes) {

    override fun layoutIcon(iv: ImageView) {
        iv.setImageDrawable(context.getDrawable(R.drawable.alralin_pendant_icon_rocket))
    }

    override fun getIconMarginInPix(): Int {
        return UIUtils.dip2Px(context, -20f).toInt()
    }

    override fun getPendantName(): String {
        return "levelup"
    }

    // Adds the config's enterFrom under show_page to the pendant's log data.
    override fun getPendantLogExtra(): JSONObject? {
        val jSONObject = JSONObject()
        jSONObject.put("show_page", config.enterFrom)
        return jSONObject
    }

    override fun hasExtra(): Boolean {
        return config.transparencyEnable
    }

    // True while a claim request is in flight; later taps return early until either callback
    // clears it, so one tap sends at most one request.
    private var requesting = false
    /**
     * 领取奖励
     */
    override fun claimReward() {
        if (requesting) return
        requesting = true
        TaskInfoParser.claimReward(object : ResponseCallback<LevelUpRewardResponse> {
            override fun onSuccess(
                response: LevelUpRewardResponse?,
                data: CurrentRewardData?
            ) {
                requesting = false
                // A null response only clears the flag, with no dialog and no model change.
                if (response != null) {
                    // The dialog is skipped if the view's context has no activity or that activity
                    // is finishing or destroyed, but the model is still updated.
                    ContextUtils.getActivity(context)
                        ?.takeIf { !it.isDestroyed && !it.isFinishing }
                        ?.let { activity ->
                            RewardDialog(
                                activity, listOf(Reward(response.rewardType, response.rewardAmount)),
                                true,
                                data,
                                "levelup_success"
                            ).show()
                        }
                    updateModel(response.taskModel)
                }
            }

            override fun onFailure(code: Int, msg: String) {
                requesting = false
                HostBridge.getInstance().showToast(
                    context,
                    "领取失败，请稍后重试"
                )
            }

        })
    }

    /**
     * 差额提示，用户点击时触发
     */
    override fun showNeedMoreTip() {
        // Remaining count is target minus progress, for example target 5 and progress 3 gives 2.
        val r = mModel!!.target - mModel!!.progress
        AdProcessNotEnoughDialog(context, r, "${mModel!!.rewardAmount}", true).show()
    }

    private var viewCache3: HashMap<Int, View>? = null
    // Same lazy per-id cache as the parent, held in this class's own map and filled through
    // getOrPut.
    override fun findCachedView(id: Int): View? {
        val map = viewCache3 ?: HashMap<Int, View>()
            .also { viewCache3 = it }
        return map.getOrPut(id) { findViewById(id) }
    }
}
