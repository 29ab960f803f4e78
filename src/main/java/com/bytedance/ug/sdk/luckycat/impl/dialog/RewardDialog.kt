/*
 * Builds the whole content once, at construction, as one centered TextView with one line per
 * reward and an optional balance line. show reports the popup when it has a name and can schedule
 * its own dismissal.
 */
package com.bytedance.ug.sdk.luckycat.impl.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import app.redpacket.RedUtils
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.alralin.nounsdk.noun_lite.R

/**
 * "Reward received": each reward ("+1.5元", "+100金币") and the wallet after it; with [autoDismiss]
 * it closes itself after 2 s.
 */
class RewardDialog(
    activity: Activity,
    private val rewards: List<Reward>,
    private val autoDismiss: Boolean,
    private val rewardData: CurrentRewardData?,
    private val dialogName: String = ""
) : Dialog(activity, R.style.alralin_luckycat_dialog) {

    init {
        // rmb amounts go through RedUtils.formatAmount, gold amounts are shown raw, and any other
        // type is the amount followed by rewardDesc, so a gold reward of 100 gives "+100金币". The
        // balance line is added last, and only when rewardData is not null.
        val lines = rewards.map {
            when (it.rewardType) {
                "rmb" -> "+${RedUtils.formatAmount(it.rewardAmount)}元"
                "gold" -> "+${it.rewardAmount}金币"
                else -> "+${it.rewardAmount}${it.rewardDesc}"
            }
        } + listOfNotNull(rewardData?.let { "余额 ${RedUtils.formatAmount(it.rmb)}元 · ${it.gold}金币" })
        setContentView(TextView(activity).apply {
            gravity = Gravity.CENTER
            text = lines.joinToString("\n")
        })
    }

    override fun show() {
        super.show()
        if (dialogName.isNotEmpty()) DialogReporter.reportShow(dialogName)
        // An empty dialogName skips the report. The delayed dismiss is skipped if the dialog is
        // already closed or its owner activity is finishing; a null ownerActivity counts as not
        // finishing.
        if (autoDismiss) Handler(Looper.getMainLooper()).postDelayed({ if (isShowing && ownerActivity?.isFinishing != true) dismiss() }, 2000)
    }
}
