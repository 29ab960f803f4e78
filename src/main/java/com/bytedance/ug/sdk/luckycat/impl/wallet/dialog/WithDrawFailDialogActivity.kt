/*
 * Shows a withdrawal-failure screen from Intent extras: the companion startActivity packs amount,
 * reasons, ad keys and dialog name, and onCreate reads them back under the same keys to fill the
 * layout. When both an ad rit and a task key are present, the main button starts a reward ad and
 * the screen closes once that ad's callback reports all rewards. Otherwise the button just closes
 * the screen. Show, close and main-button events go to DialogReporter under the passed dialog
 * name. Back presses do nothing, so only the close view or the main button ends the screen.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.redpacket.RedUtils
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.dialog.DialogReporter
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.ExcitingAdLoader
import com.alralin.nounsdk.proguard.ad.TaskRewardCallback
import org.json.JSONObject

/**
 * 提现失败Activity
 */
class WithDrawFailDialogActivity : BaseActivity(), IExposeView {
    override var mEventListener: IEventListener? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_luckycat_dialog_withdraw_fail)
        setFinishOnTouchOutside(false)

        // Portrait is requested only on versions before O; on O and later requestedOrientation is
        // not set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mEventListener?.onEvent("show", null)
        intent?.apply {
            // A missing amount reads as -1, and any negative value is dropped, so -5 closes the
            // screen while 0 is still shown. finish() only schedules the close, so the rest of
            // onCreate still runs and binds the other views.
            val amount = getIntExtra("amount", -1).takeIf {
                it >= 0
            }
            if(amount != null) {
                showAmount(amount)
            }else{
                finish()
            }
        } ?: finish()

        findViewById<TextView>(R.id.tv_reason).apply {
            // A missing reason extra becomes empty text rather than null.
            text = intent?.getStringExtra("reason") ?: ""
        }
        findViewById<TextView>(R.id.tv_reason_sub).apply {
            text = intent?.getStringExtra("sub_reason") ?: ""
        }

        findViewById<CountDownView?>(R.id.alralin_dialog_withdraw_close)?.setOnClickListener {
            finish()
            DialogReporter.report(intent?.getStringExtra("dialog_name") ?: "", "close")
        }

        val rit = intent?.getStringExtra("rit")
        val taskKey = intent?.getStringExtra("ad_task_key")
        // Only one of tv_ad and tv_ok is visible: tv_ad when rit and task key are both non-empty,
        // tv_ok otherwise.
        if (rit.isNullOrEmpty() || taskKey.isNullOrEmpty()) {
            findViewById<TextView?>(R.id.tv_ad)?.visibility = View.GONE
            findViewById<TextView?>(R.id.tv_ok)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView?>(R.id.tv_ad)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.tv_ok)?.visibility = View.GONE
        }
        findViewById<FrameLayout>(R.id.fl_btn).setOnClickListener {
            DialogReporter.report(intent?.getStringExtra("dialog_name") ?: "", "main_btn")
            // This test checks for blank rather than empty, so a key of only spaces shows tv_ad,
            // yet a tap just closes the screen.
            if (rit.isNullOrBlank() || taskKey.isNullOrBlank()) {
                finish()
                return@setOnClickListener
            }
            // The button is disabled before the ad starts so further taps cannot launch more ads.
            // After that, the screen closes only through onAllRewarded, whatever its success flags
            // are.
            it.isEnabled = false
            ExcitingAdLoader.startRewardAd(this,
                ExcitingAdLoader.ExcitingVideoAdRequest(rit,"withdraw_fail"),
                taskKey,
                null,
                false,
                object : TaskRewardCallback() {
                    override fun onAllRewarded(
                        isTaskSuccess: Boolean,
                        isRewardSuccess: Boolean
                    ) {
                        super.onAllRewarded(isTaskSuccess, isRewardSuccess)
                        finish()
                    }
                })
        }

        DialogReporter.reportShow(intent?.getStringExtra("dialog_name") ?: "")
    }

    private fun showAmount(amount: Int) {
        findViewById<TextView?>(R.id.alralin_dialog_withdraw_money_text)?.apply {
            text = RedUtils.formatAmount(amount)
        }
    }

    override fun onBackPressed() {
        // Back presses are ignored while the dialog is shown
    }

    companion object {
        fun startActivity(
            context: Context,
            amount: Int,
            reason: String,
            subReason: String,
            adRit: String,
            adTaskKey: String,
            dialogName: String
        ) {
            // runCatching swallows any launch exception, so a failed start is silent. NEW_TASK
            // lets a non-Activity context, such as an application context, start the screen.
            runCatching {
                context.startActivity(
                    Intent(context, WithDrawFailDialogActivity::class.java).apply {
                        putExtra("amount", amount)
                        putExtra("reason", reason)
                        putExtra("sub_reason", subReason)
                        putExtra("rit", adRit)
                        putExtra("ad_task_key", adTaskKey)
                        putExtra("dialog_name", dialogName)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            }
        }
    }
}
