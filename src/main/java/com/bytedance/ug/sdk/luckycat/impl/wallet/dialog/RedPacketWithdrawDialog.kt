/*
 * Shows a red-packet withdrawal dialog with the host app's icon and name and the amount formatted
 * by RedUtils. On closing, it opens a RewardDialog for the same amount and notifies the wallet
 * service. All views are set up in init, so the dialog is ready as soon as it is constructed, and
 * every way of closing passes through the overridden dismiss.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.dialog.RewardDialog
import com.bytedance.ug.sdk.luckycat.impl.view.RoundImageView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import app.redpacket.RedUtils

class RedPacketWithdrawDialog(context: Activity, private val amount: Int,
                              private val rewardData: CurrentRewardData?) : Dialog(context, R.style.alralin_luckycat_dialog),
        IRewardChangeListener {

    /**
     * Kept as an Activity because dismiss needs it to open the follow-up RewardDialog.
     */
    private val activity = context

    init {
        window?.let {
            it.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // Taps outside are ignored, so the dialog closes only through the confirm button, the
        // close control or cancellation, and each of these reaches dismiss.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.alralin_luckycat_dialog_wallet_withdraw)
        ownerActivity = context
        findViewById<RoundImageView>(R.id.app_icon).setImageDrawable(context.packageManager.getApplicationIcon(context.packageName))
        findViewById<RoundImageView>(R.id.app_icon).setCornerRadius(UIUtils.dip2Px(5f).toInt())
        // The label is read from the host app, so the title names whichever app the SDK runs in.
        findViewById<TextView>(R.id.app_name).text = "${context.packageManager.getApplicationLabel(context.applicationInfo)}的红包"
        findViewById<TextView>(R.id.alralin_dialog_withdraw_money_text)?.text = RedUtils.formatAmount(amount)

        findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
            dismiss()
        }

        findViewById<CountDownView>(R.id.alralin_dialog_withdraw_close)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * After super.dismiss, each dismissal shows a RewardDialog with a single "rmb" reward of
     * amount, passing rewardData through. It then calls notifyUpdateWallet on IWalletService so
     * the wallet can update.
     */
    override fun dismiss() {
        super.dismiss()
        RewardDialog(activity, listOf(Reward("rmb", amount)), true, rewardData).show()
        ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
    }

    override fun notifyRewardChange(currentRewardData: CurrentRewardData?) {

    }
}
