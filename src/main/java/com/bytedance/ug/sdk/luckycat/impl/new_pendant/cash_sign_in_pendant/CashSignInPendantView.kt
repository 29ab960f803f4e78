/*
 * Shows the pendant in a vertical root built from the latest fetched detail. refresh rebuilds the
 * title and a row of day cells on success; an error leaves the earlier views in place. A tap uses
 * the last fetched detail: if today's reward has status 2 it shows the already-signed dialog,
 * otherwise it starts a reward ad, and a successful task shows the success dialog and refreshes.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alralin.nounsdk.proguard.ad.ExcitingAdLoader
import com.alralin.nounsdk.proguard.ad.TaskRewardCallback
import com.alralin.nounsdk.proguard.cashsignin.CashSignInApi
import com.alralin.nounsdk.proguard.cashsignin.DetailCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.CashSignInPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ICashSignInPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view.DayDetailView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view.RewardDialog
import model.CashSignInDetail
import org.json.JSONObject

/**
 * The cash sign-in pendant: the task's title and one cell per day. A tap signs today in through a
 * reward ad; a day already claimed shows the lock toast instead.
 */
class CashSignInPendantView(private val config: CashSignInPendantConfig) : ICashSignInPendantView {
    private val root = LinearLayout(config.context).apply { orientation = LinearLayout.VERTICAL }
    /**
     * Null until the first fetch succeeds, and claim does nothing while it is null.
     */
    private var detail: CashSignInDetail? = null

    init {
        root.setOnClickListener { claim() }
        refresh()
    }

    override fun getView(): View = root

    fun refresh() = CashSignInApi.fetchDetail(object : DetailCallback {
        override fun onSuccess(detail: CashSignInDetail) {
            this@CashSignInPendantView.detail = detail
            // Clears the old views, so every refresh replaces the content instead of adding to it.
            root.removeAllViews()
            root.addView(TextView(root.context).apply { text = detail.showConfig.taskTitle })
            val days = LinearLayout(root.context)
            // Day numbers start at 1 (index 0 is day 1), matching the 1-based today that claim
            // uses.
            detail.rewards.forEachIndexed { i, reward ->
                days.addView(DayDetailView(root.context, day = i + 1, today = detail.today, detail = reward))
            }
            root.addView(days)
        }

        override fun onError(errorCode: Int, message: String?) {}
    })

    private fun claim() {
        val d = detail ?: return
        val activity = config.context
        // An out-of-range today gives null from getOrNull and is handled as not signed, so the ad
        // starts.
        if (d.rewards.getOrNull(d.today - 1)?.status == 2) {
            RewardDialog(activity, 0, "今日已签到，明天再来", 0).show()
            return
        }
        // A null watchNum gives an empty ad slot string.
        ExcitingAdLoader.startRewardAd(activity, ExcitingAdLoader.ExcitingVideoAdRequest(d.watchNum?.toString().orEmpty(), "sp_cash_sign_in"),
            "sp_cash_sign_in", null, true, object : TaskRewardCallback() {
                override fun onTaskSuccess(isAdClick: Boolean, result: JSONObject?) {
                    // The refresh happens even when the activity is finishing; only the dialog is
                    // skipped.
                    if (!activity.isFinishing) RewardDialog(activity, 1, "签到成功", 0).show()
                    refresh()
                }
            })
    }
}
