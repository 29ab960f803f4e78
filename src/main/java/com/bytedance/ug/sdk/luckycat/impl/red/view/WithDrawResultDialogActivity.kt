/*
 * Shows the result of a withdrawal as a dialog-style activity that displays the amount, fades in
 * two step rows and then closes itself. startActivity puts the amount and a WithdrawChannel into
 * the intent. onCreate uses the channel to choose hint texts, and a non-negative amount starts the
 * animation and reports onShow to the current red packet callback. Without a valid amount or a
 * callback, the activity finishes and reports an unknown end. Closing, by the button or after
 * three seconds, sends onDismiss and a withdraw-success end, and the back key is ignored.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view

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

import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.CatConfig
import com.alralin.nounsdk.proguard.redpacket.WithdrawChannel

import app.redpacket.RedUtils

class WithDrawResultDialogActivity : BaseActivity(),IExposeView {
    /**
     * WX stays as the default when the intent holds no WithdrawChannel, which leaves the layout's
     * own texts in place.
     */
    private var withdrawType: WithdrawChannel = WithdrawChannel.WX

    /**
     * Gets a "show" event in onCreate only if it has been set by then.
     */
    override var mEventListener: IEventListener? = null

    /**
     * 根据提现方式 更新文案
     */
    private fun bindWithdrawTypeHints() {
        when (withdrawType) {
            // WX keeps the texts already in the layout.
            WithdrawChannel.WX -> {

            }
            WithdrawChannel.ALIPAY -> {
                findViewById<TextView>(R.id.withdraw_channel_hint)?.text =
                        resources.getString(R.string.withdraw_type_title_alipay)
                findViewById<TextView>(R.id.withdraw_pay_hint)?.text =
                        resources.getString(R.string.withdraw_hint_alipay)
            }
        }
    }

    /**
     * Both step rows become visible at zero alpha so they take up their layout space before fading
     * in. Step 2 fades from 700 ms to 1000 ms and step 3 from 1700 ms to 2000 ms, which is one
     * second before the auto-close at 3000 ms.
     */
    private fun showWithdrawAmount(amount: Int) {
        findViewById<TextView?>(R.id.alralin_dialog_withdraw_money_text)?.text =
            RedUtils.formatAmount(amount)
        findViewById<LinearLayout?>(R.id.alralin_dialog_withdraw_step_2)?.run {
            alpha = 0F
            visibility = View.VISIBLE
        }
        findViewById<LinearLayout?>(R.id.alralin_dialog_withdraw_step_3)?.run {
            alpha = 0F
            visibility = View.VISIBLE
        }
        findViewById<LinearLayout?>(R.id.alralin_dialog_withdraw_step_2)?.run {
            animate().alpha(1F).setDuration(300).setStartDelay(700).start()
        }
        findViewById<LinearLayout?>(R.id.alralin_dialog_withdraw_step_3)?.run {
            animate().alpha(1F).setDuration(300).setStartDelay(1700).start()
        }
        // The isFinishing check stops a second dismiss and end report when the activity was
        // already finished by the close button or by the failure path in onCreate.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isFinishing) return@postDelayed
            finish()
            RedManager.sCurRedPacket?.callback?.run {
                onDismiss(DialogType.WITHDRAW)
            }
            RedManager.sCurRedPacket?.callback?.run {
                onEnd(EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS)
            }
        }, 3000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_luckycat_dialog_withdraw)
        setFinishOnTouchOutside(false)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mEventListener?.onEvent("show",null)
        intent?.let {
            // Any value under "withdraw_type" that is not a WithdrawChannel is ignored, and the
            // default stays.
            val type = it.getSerializableExtra("withdraw_type")
            type?.let {
                if (it is WithdrawChannel)
                    withdrawType = it
            }
        }
        bindWithdrawTypeHints()
        // Becomes true only when an amount was shown and a callback exists.
        var res = false

        intent?.let {
            // The default of -1 marks a missing extra. Zero passes takeIf, so only negative
            // amounts are rejected.
            it.getIntExtra("amount", -1).takeIf { it >= 0 }?.let { amount ->
                showWithdrawAmount(amount)
                RedManager.sCurRedPacket?.callback?.run {
                    onShow(DialogType.WITHDRAW)
                    res = true
                }
            }
        }

        // If an amount was shown but there is no callback, the auto-close timer has already been
        // posted and later returns early because the activity is finishing.
        if (!res) {
            finish()
            RedManager.sCurRedPacket?.callback?.run {
                onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }

        val closeTv: CountDownView? = findViewById(R.id.alralin_dialog_withdraw_close)
        // Reports the click first and then follows the same finish, dismiss and success-end order
        // as the auto-close timer.
        closeTv?.setOnClickListener {
            RedManager.sCurRedPacket?.callback?.run {
                onCloseClick(DialogType.WITHDRAW)
            }
            finish()
            RedManager.sCurRedPacket?.callback?.run {
                onDismiss(DialogType.WITHDRAW)
            }
            RedManager.sCurRedPacket?.callback?.run {
                onEnd(EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS)
            }
        }
        // 自动关闭弹窗的配置项
        CatConfig.let {
            // A type of 0 turns the countdown off. A type of 1 is passed to startCountDown as
            // true, and any other nonzero type as false.
            if (it.closeCountDownType != 0)
                findViewById<CountDownView>(R.id.alralin_dialog_withdraw_close)?.startCountDown(it.closeCountDownTime,it.closeCountDownType == 1)
        }

    }

    /**
     * Back presses are swallowed, so the dialog closes only through the button or a timer.
     */
    override fun onBackPressed() {
        return
    }

    override fun registerListener() {
       super.registerListener();
    }

    override fun registerListener(eventListener: IEventListener) {
        super.registerListener(eventListener)
    }

    companion object {
        fun startActivity(context: Context, amount: Int, withdrawType: WithdrawChannel) {
            try {
                Intent(context, WithDrawResultDialogActivity::class.java).apply {
                    putExtra("amount", amount)
                    putExtra("withdraw_type", withdrawType)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.let {
                    context.startActivity(it)
                }
            } catch (t: Throwable) {
                // If the launch fails, the callback still receives an end, with an unknown status.
                RedManager.sCurRedPacket?.callback?.run {
                    onEnd(EndStatus.STATUS_UNKNOWN)
                }
            }
        }
    }
}
