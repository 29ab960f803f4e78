/*
 * Shows a red packet reward result as a dialog-style activity. startActivity puts a
 * RedPacketRewardResult into the intent under "model". onCreate reads it back, builds the result
 * view through RedPacketDialogFactory, and reports the show to the current red packet's callback.
 * When the model or the callback is missing, the activity finishes, and it reports an unknown end
 * only if a callback exists. The open button passes the reward totals to IWalletService when one
 * is registered and finishes once its animation ends; the close button finishes at once.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.anim.AnimEndCallback

import app.redpacket2.RedPacketDialogFactory
import app.redpacket2.RedPacketResultView

class RedPacketResultDialogActivity : BaseActivity() {
    private var rewardResult: RedPacketRewardResult? = null
    /**
     * Kept so onDestroy can stop the close view's countdown.
     */
    private var mResultView: RedPacketResultView? = null

    /**
     * Inserts the created view at index 0 of the root FrameLayout, so it is drawn beneath the
     * root's other children. If the factory returns null, mResultView stays null and neither
     * button gets a listener.
     */
    fun showResult(model: RedPacketRewardResult) {
        mResultView = RedPacketDialogFactory.createDialog(model, this)?.apply {
            findViewById<FrameLayout>(R.id.root)?.addView(view, 0)
            bindResult(model)
            closeView?.setOnClickListener {
                finish()
            }
            openView?.setOnClickListener { view ->
                val walletService = ServiceManager.getInstance().getService(IWalletService::class.java)
                if (walletService != null) {
                    // Gold total first, then cash total. The tapped view is passed too, and finish
                    // waits for the wallet's animation-end callback.
                    val outData = CurrentRewardData(model.rewardTotalGoldAmount, model.rewardTotalAmount)
                    walletService.notifyUpdateWallet(outData, view, null, object :
                        AnimEndCallback {
                        override fun onAnimEnd() {
                            Logger.d(TAG, "onAnimEnd")
                            finish()
                        }
                    })
                } else {
                    Logger.d(TAG, "IWalletService not exist, just finish.")
                    finish()
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_luckycat_dialog_red_packet_result)
        setFinishOnTouchOutside(false)

        // Portrait is locked only on releases before Android O. From O on, the activity keeps the
        // orientation its manifest or theme gives.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        intent?.let { intent ->
            (intent.getSerializableExtra("model") as RedPacketRewardResult?)?.let { model ->
                rewardResult = model
                showResult(model)
                // The return skips the fallback below only when both the model and a callback
                // exist. With a model but no callback, the view is built and then the activity
                // still finishes.
                RedManager.sCurRedPacket?.callback?.run {
                    onShow(DialogType.RED_AGAIN_RESULT)
                    LuckyCatConfigManager.getInstance().recordPopupShow("red_packet_show")
                    return
                }
            }
        }
        // Reached when there is no intent, no model or no callback. The unknown-end report is sent
        // only if a callback exists.
        RedManager.sCurRedPacket?.callback?.run {
            onEnd(EndStatus.STATUS_UNKNOWN)
        }
        finish()
        // The popup show is recorded on this failure path as well.
        LuckyCatConfigManager.getInstance().recordPopupShow("red_packet_show")
    }

    override fun onDestroy() {
        super.onDestroy()
        mResultView?.closeView?.stopCountDown()
    }


    companion object {
        private val TAG = "RedPacketResultDialogActivity"

        fun startActivity(context: Context, model: RedPacketRewardResult) {
            try {
                Intent(context, RedPacketResultDialogActivity::class.java).apply {
                    putExtra("model", model)
                    // NEW_TASK lets a context that is not an activity start this screen.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.let {
                    context.startActivity(it)
                }
            } catch (t: Throwable) {
                RedManager.sCurRedPacket?.callback?.run {
                    onEnd(EndStatus.STATUS_UNKNOWN)
                }
            }
        }
    }
}
