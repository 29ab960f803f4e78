/*
 * Activity styled as a dialog that confirms a successful withdrawal. It reads the amount and
 * channel from the launching intent and shows the app's icon and name. It fades in two step rows
 * and closes itself after three seconds. The close button can show a countdown driven by
 * CatConfig, the back key is ignored, and the companion's startActivity is the intended way to
 * launch it with the expected extras.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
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
import com.bytedance.ug.sdk.luckycat.impl.view.RoundImageView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.CatConfig
import com.alralin.nounsdk.proguard.redpacket.WithdrawChannel

class WithDrawSuccessDialogActivityV2 : BaseActivity(), IExposeView {

    override var mEventListener: IEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_luckycat_dialog_withdraw_v2)

        // Taps outside the window do not close it, so it ends only by the close button or the
        // timer.
        setFinishOnTouchOutside(false)
        // The orientation is locked to portrait only below Android 8.0; newer versions keep the
        // manifest or default orientation.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        val icon = findViewById<RoundImageView>(R.id.alralin_luckycat_app_icon)
        icon.setImageDrawable(
            packageManager.getApplicationIcon(packageName)
        )

        val name = findViewById<TextView>(R.id.alralin_luckycat_app_name)
        name.text = "${packageManager.getApplicationLabel(applicationInfo)}的红包"

        // 通用弹窗上报-展示事件
        mEventListener?.onEvent("show", null)

        val intent = intent
        if (intent != null) {
            // A missing extra, or one that is not a WithdrawChannel, leaves withdrawType at its WX
            // default.
            val type = intent.getSerializableExtra("withdraw_type")
            if (type != null) {
                (type as? WithdrawChannel)?.let { withdrawType = it }
            }
        }
        // The channel hints are applied before the amount is checked, so they are set even when
        // the activity then finishes at once.
        applyWithdrawTypeHints()

        if (intent != null) {
            // The default of -1 means a missing amount fails the check. Zero is accepted and
            // shown, while any negative value finishes the activity.
            val amount = intent.getIntExtra("amount", -1)
            if (amount >= 0) {
                showWithdrawSuccess(amount)
            } else {
                finish()
            }
        } else {
            finish()
        }

        findViewById<CountDownView>(R.id.alralin_dialog_withdraw_close)?.setOnClickListener {
            finish()
            DialogReporter.report("wechat_withdraw_success", "close")
        }

        val catConfig = CatConfig
        // A type of 0 skips the countdown. Otherwise the second argument is true only when the
        // type is exactly 1.
        if (catConfig.closeCountDownType != 0) {
            findViewById<CountDownView>(R.id.alralin_dialog_withdraw_close)?.startCountDown(
                catConfig.closeCountDownTime,
                catConfig.closeCountDownType == 1
            )
        }

        DialogReporter.reportShow("wechat_withdraw_success")
    }

    /**
     * Initialised when the activity is constructed, so onCreate can safely overwrite it from the
     * intent.
     */
    private var withdrawType: WithdrawChannel = WithdrawChannel.WX

    /**
     * Only ALIPAY replaces the hint texts; every other channel keeps the layout's own strings.
     */
    private fun applyWithdrawTypeHints() {
        when (withdrawType) {
            WithdrawChannel.ALIPAY -> {
                findViewById<TextView?>(R.id.withdraw_channel_hint)?.text =
                    resources.getString(R.string.withdraw_type_title_alipay)
                findViewById<TextView?>(R.id.withdraw_pay_hint)?.text =
                    resources.getString(R.string.withdraw_hint_alipay)
            }
            else -> {}
        }
    }

    private fun showWithdrawSuccess(amount: Int) {
        findViewById<TextView>(R.id.alralin_dialog_withdraw_money_text)?.text =
            RedUtils.formatAmount(amount)

        val step2 = findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_2)
        // Alpha is zeroed before the rows become visible, so they appear only through the fade.
        step2?.alpha = 0f
        step2?.visibility = View.VISIBLE
        val step3 = findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_3)
        step3?.alpha = 0f
        step3?.visibility = View.VISIBLE

        // Step 2 fades in from 700 to 1000 ms and step 3 from 1700 to 2000 ms. Both finish before
        // the 3000 ms auto-close, so step 3 stays fully visible for about one second.
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_2)?.animate()
            ?.alpha(1f)
            ?.setDuration(300)
            ?.setStartDelay(700)
            ?.start()
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_3)?.animate()
            ?.alpha(1f)
            ?.setDuration(300)
            ?.setStartDelay(1700)
            ?.start()

        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 3000)
    }

    /**
     * super is not called, so the back key does nothing.
     */
    override fun onBackPressed() {
        // 禁用返回键
    }

    companion object {
        fun startActivity(
            context: Context,
            amount: Int,
            withdrawType: WithdrawChannel
        ) {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. Any exception
            // is swallowed, so a failed launch shows nothing to the caller.
            try {
                val intent = Intent(context, WithDrawSuccessDialogActivityV2::class.java).apply {
                    putExtra("amount", amount)
                    putExtra("withdraw_type", withdrawType)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (t: Throwable) {
                // Silent fail
            }
        }
    }
}
