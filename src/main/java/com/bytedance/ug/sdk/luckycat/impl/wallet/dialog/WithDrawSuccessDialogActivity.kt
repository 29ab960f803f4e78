/*
 * Shows a withdrawal-success screen for an amount and a payout channel, with steps that fade in
 * and an automatic close. The companion startActivity reads CatConfig.withdrawSuccessDialogVersion
 * and launches this class only for 0; any other value launches WithDrawSuccessDialogActivityV2
 * with the same extras. onCreate first resolves the channel into withdrawType, and
 * applyChannelHints then reads it to swap texts, so that order matters. showAmount starts the
 * fades and a 3000 ms timer that finishes the screen. Events are reported under a fixed dialog
 * name, and back presses are ignored.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.redpacket.RedUtils
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.dialog.DialogReporter
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.CatConfig
import com.alralin.nounsdk.proguard.redpacket.WithdrawChannel

class WithDrawSuccessDialogActivity : BaseActivity(), IExposeView {

    companion object {
        fun startActivity(
            context: Context,
            amount: Int,
            withdrawType: WithdrawChannel
        ) {
            // Any non-zero version, including a negative one, selects V2. Both intents carry
            // NEW_TASK, and runCatching hides a failed launch.
            val successDialogVersion = CatConfig.withdrawSuccessDialogVersion()
            runCatching {
                if (successDialogVersion == 0) {
                    context.startActivity(
                        Intent(
                            context,
                            WithDrawSuccessDialogActivity::class.java
                        ).apply {
                            putExtra("amount", amount)
                            putExtra("withdraw_type", withdrawType)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    )
                } else {
                    context.startActivity(
                        Intent(
                            context,
                            WithDrawSuccessDialogActivityV2::class.java
                        ).apply {
                            putExtra("amount", amount)
                            putExtra("withdraw_type", withdrawType)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    )
                }
            }
        }
    }

    override var mEventListener: IEventListener? = null
    /**
     * Stays WX when the extra is missing or is not a WithdrawChannel.
     */
    private var withdrawType = WithdrawChannel.WX

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_luckycat_dialog_withdraw)
        setFinishOnTouchOutside(false)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mEventListener?.onEvent("show", null)
        intent?.apply {
            // An extra of any other serializable type is ignored, and withdrawType keeps its
            // default.
            val type = getSerializableExtra("withdraw_type")
            if (type != null) {
                (type as? WithdrawChannel)?.apply {
                    withdrawType = this
                }
            }
        }
        applyChannelHints()
        intent?.apply {
            // A missing amount reads as -1, and any negative value closes the screen. finish()
            // does not stop the rest of onCreate from running.
            val amount = getIntExtra("amount", -1).takeIf {
                it >= 0
            }
            if (amount != null) {
                showAmount(amount)
            } else {
                finish()
            }
        } ?: finish()

        findViewById<CountDownView?>(R.id.alralin_dialog_withdraw_close)?.setOnClickListener {
            finish()
            DialogReporter.report("wechat_withdraw_success", "close")
        }

        val config = CatConfig
        // Type 0 leaves the close view without a countdown. Any other type starts one for
        // closeCountDownTime and passes true only when the type is 1.
        if (config.closeCountDownType != 0) {
            findViewById<CountDownView?>(R.id.alralin_dialog_withdraw_close)?.startCountDown(
                config.closeCountDownTime,
                config.closeCountDownType == 1
            )
        }

        DialogReporter.reportShow("wechat_withdraw_success")
    }


    private fun applyChannelHints() {
        // Only ALIPAY changes the two hint texts; every other channel keeps the layout's own text.
        when (withdrawType) {
            WithdrawChannel.ALIPAY -> {
                findViewById<TextView?>(R.id.withdraw_channel_hint)?.text =
                    resources.getString(R.string.withdraw_type_title_alipay)
                findViewById<TextView?>(R.id.withdraw_pay_hint)?.text =
                    resources.getString(R.string.withdraw_hint_alipay)
            }
            else -> return
        }
    }

    private fun showAmount(amount: Int) {
        findViewById<TextView?>(R.id.alralin_dialog_withdraw_money_text)?.apply {
            text = RedUtils.formatAmount(amount)
        }

        // Steps 2 and 3 are made visible at zero alpha, so they take their layout space but stay
        // transparent until the fades run.
        findViewById<LinearLayout?>(R.id.alralin_dialog_withdraw_step_2)?.apply {
            alpha = 0f
            visibility = View.VISIBLE
        }

        findViewById<LinearLayout?>(R.id.alralin_dialog_withdraw_step_3)?.apply {
            alpha = 0f
            visibility = View.VISIBLE
        }

        // Step 2 fades in from 700 to 1000 ms and step 3 from 1700 to 2000 ms after this call.
        // Both are fully shown before the screen closes itself at 3000 ms.
        findViewById<LinearLayout?>(R.id.alralin_dialog_withdraw_step_2)?.animate()
            ?.alpha(1f)
            ?.setDuration(300)
            ?.setStartDelay(700)
            ?.start()
        findViewById<LinearLayout?>(R.id.alralin_dialog_withdraw_step_3)?.animate()
            ?.alpha(1f)
            ?.setDuration(300)
            ?.setStartDelay(1700)
            ?.start()
        // The self-close is posted to the main looper separately from the close view, so the
        // screen ends 3000 ms after the amount is shown unless it was closed earlier.
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 3000)
    }

    override fun onBackPressed() {
        // Back presses are ignored while the dialog is shown
    }

}
