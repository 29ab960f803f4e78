/*
 * Shows the red-packet "done" dialog as its own activity and sends the user's tap to one of
 * several endings: a direct cash withdrawal, a rewarded video followed by withdrawal, a
 * task-reward video, or a plain dismissal. The result model arrives serialized in the launching
 * intent, and onCreate hands it to bindRedPacket. bindRedPacket builds the view through a factory
 * and picks the open-button behaviour from canWithdraw() and taskCashType, falling back to
 * bindOpenAction. Outcomes are reported to the callback on RedManager.sCurRedPacket, which is read
 * again at each use, usually in the order onClick or onCloseClick, finish, onDismiss, then onEnd
 * or a follow-up screen. Withdrawal goes through takeCashOut, which sends one or two requests to
 * the popup service and opens a result activity or the LuckyCat page depending on the response.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.Toast
import app.redpacket.RedUtils
import app.redpacket.StatusCodes
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.AdRewardCallback
import com.alralin.nounsdk.proguard.ad.ExcitingAdLoader
import com.alralin.nounsdk.proguard.ad.ExcitingAdReceiver
import com.alralin.nounsdk.proguard.ad.TaskRewardCallback
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.core.SchemaRouter
import com.alralin.nounsdk.proguard.model.RedDoneResult
import com.alralin.nounsdk.proguard.util.StackTraceUtils
import com.alralin.nounsdk.proguard.config.CatConfig
import com.alralin.nounsdk.proguard.withdraw.WithdrawCallback
import com.alralin.nounsdk.proguard.redpacket.WithdrawChannel
import com.alralin.nounsdk.proguard.withdraw.WithdrawRequest
import com.alralin.nounsdk.proguard.withdraw.WithdrawResponse
import report.WithdrawTracker
import checks.canWithdraw
import checks.needsAdReward
import org.json.JSONObject
import doneview.RedDoneView
import doneview.RedDoneViewFactory

class RedPacketDoneDialogActivity : BaseActivity() {
    companion object {
        /**
         * Can be called from any Context, which is why FLAG_ACTIVITY_NEW_TASK is added. The model
         * travels as the "model" extra and is read back with getSerializableExtra. If starting
         * fails with any Throwable, the current red packet's callback gets onEnd(STATUS_UNKNOWN),
         * so the flow is closed instead of waiting for a dialog that never appears.
         */
        fun startActivity(context: Context, model: RedDoneResult) {
            try {
                val i = Intent(context, RedPacketDoneDialogActivity::class.java)
                i.putExtra("model", model)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(i)
            } catch (e: Throwable) {
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }
    }


    /**
     * Created in bindRedPacket and kept so that onDestroy can stop the close-button countdown and
     * bindOpenAction can reset the view and rewire its open button.
     */
    private var doneView: RedDoneView? = null
    /**
     * Stored copy of the bound model. The ad callbacks read it through
     * this@RedPacketDoneDialogActivity when they complete, not the parameter captured at bind
     * time.
     */
    private var model: RedDoneResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_luckycat_dialog_red_done)
        // Outside touches do not dismiss and onBackPressed is empty, so the dialog closes only
        // through its buttons or the finish calls in onCreate.
        setFinishOnTouchOutside(false)
        // The portrait lock is requested only on versions before Android O; on O and later the
        // orientation request is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val intent = intent
        if (intent != null) {
            // The nullable cast turns a missing extra into null, which falls through to the
            // end-and-finish path. An extra of another type would throw ClassCastException
            // instead.
            val curModel = intent.getSerializableExtra("model") as RedDoneResult?
            if (curModel != null) {
                bindRedPacket(curModel)
                // Without a callback to notify, the dialog is ended below
                val callback = RedManager.sCurRedPacket?.callback
                if (callback != null) {
                    // onShow is reported only after the view is bound. The early return keeps the
                    // onEnd/finish fallthrough below from running.
                    callback.onShow(DialogType.RED_DONE)
                    return
                }
            }
        }
        // Reached when the intent or model is missing, or when no callback exists. In the last
        // case this call does nothing, but finish still closes the activity.
        RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the close-button countdown so it does not keep running after the activity is
        // destroyed.
        doneView?.apply {
            closeView?.stopCountDown()
        }
    }

    /**
     * The empty override swallows the back key, so the user has to choose one of the dialog's
     * buttons.
     */
    override fun onBackPressed() {
    }

    private fun bindRedPacket(model: RedDoneResult) {
        this.model = model

        doneView = RedDoneViewFactory.create(model, this)

        doneView?.let { v ->
            val rootView = findViewById<FrameLayout>(R.id.root)
            // Index 0 puts the done view first among the root's children, beneath any siblings in
            // drawing order.
            rootView?.addView(v.view, 0)
            v.setData(model)
            Logger.d(
                "RedPacketDoneDialogActivity",
                "model.canWithdraw() = ${model.canWithdraw()}, model taskCashType = ${model.taskCashType}"
            )
            // For withdrawable models, taskCashType decides the path. Loading or success withdraws
            // directly on tap. Idle with a non-zero takeCashRit requires a video first. Failed, or
            // idle with a zero takeCashRit, falls back to bindOpenAction. A taskCashType matching
            // none of these codes leaves the open button without a listener from this method.
            if (model.canWithdraw()) {
                when (model.taskCashType) {
                    StatusCodes.getStatusLoading, StatusCodes.getStatusSuccess -> {
                        val configManager = LuckyCatConfigManager.getInstance()
                        configManager.sendEvent("withdraw_new_redpack_show", JSONObject().apply {
                            // "coin" only when a current red packet exists with fromSource true.
                            // Otherwise, including when there is no current red packet, the path
                            // is "app".
                            put("path", if (RedManager.sCurRedPacket?.fromSource == true) "coin" else "app")
                        })
                        v.openView?.setOnClickListener {
                            val configManager = LuckyCatConfigManager.getInstance()
                            configManager.sendEvent(
                                "withdraw_new_redpack_click",
                                JSONObject().apply {
                                    put("path", if (RedManager.sCurRedPacket?.fromSource == true) "coin" else "app")
                                })
                            RedManager.sCurRedPacket?.callback?.onClick(
                                DialogType.RED_DONE,
                                "withdraw"
                            )
                            Logger.d(RedManager.TAG, "done click withdraw")
                            // The activity finishes and onDismiss is reported before takeCashOut
                            // runs. takeCashOut still passes this finishing activity into the
                            // withdraw requests and uses it for the toast.
                            finish()
                            RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)
                            takeCashOut(model)

                        }
                    }
                    StatusCodes.getStatusIdle -> {
                        Logger.d(
                            "RedPacketDoneDialogActivity",
                            "start ad video, takeCashRit = ${model.takeCashRit}"
                        )
                        // A takeCashRit of 0 skips the video path entirely and uses the same
                        // fallback as a failed status.
                        if (model.takeCashRit != 0) {
                            reportAdAgainShow()
                            // Runs once at bind time with isTakeCash true, so the takeCashRit slot
                            // is used. Its callbacks ignore every outcome, so the tap handler
                            // below starts its own video.
                            requestAdReward(model, true)
                            v.openView?.setOnClickListener {
                                onAdAgainClicked()
                                RedManager.sCurRedPacket?.callback?.onClick(
                                    DialogType.RED_DONE,
                                    "ad"
                                )
                                // The video starts only when a current red packet with a
                                // withdrawConfig exists. Otherwise the tap reports onClick and
                                // analytics, and nothing else happens.
                                RedManager.sCurRedPacket?.withdrawConfig?.startVideoAd(
                                    activity = this@RedPacketDoneDialogActivity,
                                    req = ExcitingAdLoader.ExcitingVideoAdRequest(
                                        model.takeCashRit.toString(),
                                        "newbie_redpack"
                                    ),
                                    rewardCallback = object : AdRewardCallback() {
                                        override fun onRewardEnd(
                                            result: Boolean,
                                            data: JSONObject?,
                                            isRewardValid: Boolean
                                        ) {
                                            // The dialog closes however the video ends. Only a
                                            // true result continues to withdrawal; any other
                                            // result ends the flow with
                                            // STATUS_REWARD_SUCCESS_CLICK_AD.
                                            finish()
                                            RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)
                                            if (result) {
                                                Logger.d(
                                                    "RedPacketDoneDialogActivity",
                                                    "Watching ad video success, goto take cash."
                                                )
                                                // Passes the field rather than the captured
                                                // parameter. If the field were null, takeCashOut
                                                // would only log a stack trace.
                                                takeCashOut(this@RedPacketDoneDialogActivity.model)
                                            } else {
                                                Logger.d(
                                                    "RedPacketDoneDialogActivity",
                                                    "Watching ad video: close ad."
                                                )
                                                RedManager.sCurRedPacket?.callback?.onEnd(
                                                    EndStatus.STATUS_REWARD_SUCCESS_CLICK_AD
                                                )
                                            }
                                        }

                                    })
                            }
                        } else {
                            bindOpenAction(model)
                        }
                    }

                    StatusCodes.getStatusFailed -> {
                        bindOpenAction(model)
                    }

                }
            } else {
                bindOpenAction(model)
            }
            // Close is wired on every branch. It reports onCloseClick, finishes, reports
            // onDismiss, then onEnd(STATUS_REWARD_SUCCESS_USER_CANCEL).
            v.closeView?.setOnClickListener {
                RedManager.sCurRedPacket?.callback?.onCloseClick(DialogType.RED_DONE)
                finish()
                RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_USER_CANCEL)
            }

            val c = CatConfig
            // A closeCountDownType of 0 in CatConfig disables the countdown. A value of 1 passes
            // true as the second argument, and any other non-zero value passes false.
            if (c.closeCountDownType != 0) {
                v.closeView?.startCountDown(c.closeCountDownTime, c.closeCountDownType == 1)
            }
        }
    }

    private fun requestAdReward(model: RedDoneResult, isTakeCash: Boolean) {
        // isTakeCash chooses the slot. For example, with rit 101 and takeCashRit 202, false sends
        // "101" and true sends "202". The extra JSON is always empty.
        ExcitingAdLoader.startRewardVideo(this, if (!isTakeCash) model.rit.toString() else model.takeCashRit.toString(), JSONObject(), object : ExcitingAdReceiver.ExcitingVideoRewardCallback() {
            override fun onShow() {
            }

            override fun onFailed(ritId: String?) {
            }

            override fun onSkipped() {

            }

            override fun onComplete() {

            }
        })

    }

    /**
     * Sends analytics only; it is paired with reportAdAgainShow under the same task_name.
     */
    private fun onAdAgainClicked() {
        val configManager = LuckyCatConfigManager.getInstance()
        configManager.sendEvent("inspire_ad_again_click", JSONObject().apply {
            put("task_name", "newbie_redpack")
        })
    }

    private fun bindOpenAction(model: RedDoneResult) {
        // Every fallback path runs reset on the view first, before the open button gets its ad or
        // OK behaviour.
        doneView?.reset()
        // When needsAdReward() is true, the button runs a task-reward video. Otherwise it is a
        // plain OK that ends the flow with STATUS_REWARD_SUCCESS_CLICK_OK.
        if (model.needsAdReward()) {
            reportAdAgainShow()
            requestAdReward(model, false)
            doneView?.openView?.setOnClickListener {
                RedManager.sCurRedPacket?.callback?.onClick(DialogType.RED_DONE, "ad")
                onAdAgainClicked()
                val withdrawConfig = RedManager.sCurRedPacket?.withdrawConfig
                withdrawConfig?.startTaskReward(
                    activity = this@RedPacketDoneDialogActivity,
                    req = ExcitingAdLoader.ExcitingVideoAdRequest(
                        model.rit.toString(),
                        "newbie_redpack"
                    ),
                    rewardSource = this@RedPacketDoneDialogActivity.model!!.rewardSource,
                    extraJson = (mutableMapOf<String, String>().apply {
                        // The source marker "1" is added only when fromSource is true; otherwise
                        // an empty map is sent. takeCashOut builds its extras the same way.
                        if (RedManager.sCurRedPacket?.fromSource == true) {
                            put("alralin_luckycat_source", "1")
                        }
                    }),
                    needTaskDoneResult = true,
                    rewardCallback = object : TaskRewardCallback() {
                        // Written by onTaskSuccess and read by onRewardEnd. onRewardEnd sees a
                        // parsed result only if onTaskSuccess ran before it with non-null data.
                        private var rewardResult: RedPacketRewardResult? = null
                        override fun onTaskSuccess(state: Boolean, data: JSONObject?) {
                            super.onTaskSuccess(state, data)
                            data?.let {
                                rewardResult = RedPacketRewardResult()
                                // Without a "task_done_popup" object, rewardResult stays a freshly
                                // constructed RedPacketRewardResult and reward_data_list is never
                                // read.
                                it.optJSONObject("task_done_popup")?.let { popup ->
                                    rewardResult!!.currentAmount = popup.optInt("amount")
                                    rewardResult!!.rewardType = popup.optString("reward_type")
                                    rewardResult!!.displayBtn = popup.optString("display_btn")
                                    rewardResult!!.displayUnit = popup.optString("display_unit")
                                    rewardResult!!.displayTitleFirst =
                                        popup.optString("display_title_first")
                                    rewardResult!!.displayTitleSecond =
                                        popup.optString("display_title_second")
                                    rewardResult!!.displayTitleThird =
                                        popup.optString("display_title_third")
                                    rewardResult!!.taskStrategyType =
                                        popup.optInt("task_strategy_type")

                                    // Entries overwrite earlier values of the same type, and the
                                    // totals are reassigned on each pass, so values after the last
                                    // entry stand. Example: gold 50, display_gold 80, rmb 30 gives
                                    // a gold total of 80 and an rmb total of 30. A display amount
                                    // of 0 still wins, since only the -1 starting value counts as
                                    // absent.
                                    it.optJSONArray("reward_data_list")?.let { array ->
                                        var gold = 0
                                        var displayGold = -1
                                        var rmb = 0
                                        var displayRmb = -1
                                        for (i in 0 until array.length()) {
                                            val rw = array.getJSONObject(i)
                                            when (rw.optString("reward_type")) {
                                                "gold" -> gold = rw.optInt("reward_amount")
                                                "display_gold" -> displayGold =
                                                    rw.optInt("reward_amount")
                                            }

                                            when (rw.optString("reward_type")) {
                                                "rmb" -> rmb = rw.optInt("reward_amount")
                                                "display_rmb" -> displayRmb =
                                                    rw.optInt("reward_amount")
                                            }
                                            // Display amounts take precedence when present
                                            val goldAmount = if (displayGold < 0) gold else displayGold
                                            val rmbAmount = if (displayRmb < 0) rmb else displayRmb
                                            rewardResult!!.rewardTotalAmount = rmbAmount
                                            rewardResult!!.rewardTotalGoldAmount = goldAmount
                                        }
                                    }

                                }

                            }
                        }

                        override fun onRewardEnd(
                            result: Boolean,
                            data: JSONObject?
                        ) {
                            super.onRewardEnd(result, data)
                            finish()
                            RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)
                            // A taskStrategyType of 1 opens the result dialog with the parsed
                            // reward and returns without onEnd. Any other value, or a missing
                            // parsed result, ends with STATUS_REWARD_SUCCESS_CLICK_AD.
                            rewardResult?.taskStrategyType?.let {  strategy ->
                                if (strategy == 1) {
                                    RedPacketResultDialogActivity.startActivity(
                                        this@RedPacketDoneDialogActivity,
                                        rewardResult!!
                                    )
                                    return
                                }
                            }
                            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_CLICK_AD)

                        }
                    })
            }
        } else {
            doneView?.openView?.setOnClickListener {
                RedManager.sCurRedPacket?.callback?.onClick(DialogType.RED_DONE, "ok")
                finish()
                RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_CLICK_OK)
            }
        }
    }

    /**
     * Builds a schema for page type 9 with the title and status bars hidden and encoding off, then
     * opens it through SchemaRouter from this activity.
     */
    private fun openLuckyCatPage() {
        SchemaRouter.getInstance().open(
            this,
            SchemaModel.Builder().setPageType(9).setHideBar(true)
                .setHideStatusBar(true).setNeedEncode(false).build()
        )
    }

    /**
     * The first request always uses the firstCashType fields. The second is sent as null when
     * secondCashType is null or empty. Each channel comes from RedUtils.getWithDrawType for its
     * cash type.
     */
    private fun takeCashOut(model: RedDoneResult?) {
        if (model != null) {
            Logger.d(
                "RedPacketDoneDialogActivity",
                "takingCashOut: first type = ${model.firstCashType}, amount = ${model.firstAmount}, second type = ${model.secondCashType}, amount = ${model.secondAmount}"
            )
            // reportStart is paired with reportResult: 0 on success and the failure number
            // otherwise.
            WithdrawTracker.reportStart()
            RedManager.sCurRedPacket?.popupService?.withdraw(
                WithdrawRequest(
                    activity = this,
                    channel = RedUtils.getWithDrawType(model.firstCashType),
                    amount = model.firstAmount,
                    cashType = model.firstCashType,
                    extraJson = mutableMapOf<String, String>().apply {
                        if (RedManager.sCurRedPacket?.fromSource == true) {
                            put("alralin_luckycat_source", "1")
                        }
                    },
                    source = "RED_PACKET",
                ),
                if (model.secondCashType.isNullOrEmpty()) null
                else WithdrawRequest(
                    activity = this,
                    channel = RedUtils.getWithDrawType(model.secondCashType),
                    amount = model.secondAmount,
                    cashType = model.secondCashType,
                    extraJson = mutableMapOf<String, String>().apply {
                        if (RedManager.sCurRedPacket?.fromSource == true) {
                            put("alralin_luckycat_source", "1")
                        }
                    },
                    source = "RED_PACKET",
                ),
                object : WithdrawCallback {
                    override fun onSuccess(resp: WithdrawResponse) {
                        Logger.d("RedPacketDoneDialogActivity", "withdraw success, $resp")
                        WithdrawTracker.reportResult(0)

                        // The result activity is started from the host application context,
                        // because both callers finish this activity before calling takeCashOut.
                        val hostApp = LuckyCatConfigManager.getInstance().appContext
                        WithDrawResultDialogActivity.startActivity(
                            hostApp,
                            resp.getAmount(),
                            resp.type
                        )
                    }

                    override fun onFailure(number: Int, msg: String) {
                        WithdrawTracker.reportResult(number)
                        RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_FAIL)
                        // On failure, the flow ends with STATUS_REWARD_SUCCESS_WITHDRAW_FAIL, and
                        // the LuckyCat page is then opened from this already-finishing activity.
                        openLuckyCatPage()
                    }

                    override fun onComplete() {
                    }
                })
            // Shows the progress toast only for an idle taskCashType whose first channel is WX,
            // which is the after-video path. It is shown as soon as the request is sent, not when
            // the response arrives.
            if (model.taskCashType == StatusCodes.getStatusIdle &&
                RedUtils.getWithDrawType(model.firstCashType) == WithdrawChannel.WX
            ) {
                val toast = Toast(this)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = LayoutInflater.from(this)
                    .inflate(R.layout.luckycat_indeterminate_progress_toast, null)
                toast.duration = Toast.LENGTH_SHORT
                toast.show()
            }
        } else {
            Logger.d(
                "RedPacketDoneDialogActivity",
                "mode is null.\n stacktrace = ${StackTraceUtils.getStackTraceString()}"
            )
        }
    }

    /**
     * Sends analytics only, tagged newbie_redpack. It fires at bind time on both ad paths, before
     * any tap.
     */
    private fun reportAdAgainShow() {
        val configManager = LuckyCatConfigManager.getInstance()
        configManager.sendEvent("inspire_ad_again_show", JSONObject().apply {
            put("task_name", "newbie_redpack")
        })
    }

}
