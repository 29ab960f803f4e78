/*
 * Shows a timed red-packet reward as a dialog-styled activity, in one of two layouts chosen by
 * model.style, and claims the reward when the user taps the button or when an optional countdown
 * ends. Claiming cancels the countdown and plays a rewarded video ad on the host activity held by
 * the Launcher companion. The ad callback parses the reward JSON into a TimerRewardResult and
 * posts a TaskUpdateEvent; when the ad ends it shows a RewardDialog on the host and finishes. The
 * button and countdown paths share the actionTaken flag, so at most one claim is started until the
 * ad reports completion.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.redpacket.RedUtils

import com.bytedance.ug.sdk.detect.ui.widget.ScreenUtils
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.UserLevel
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.dialog.CommonDialogView
import com.bytedance.ug.sdk.luckycat.impl.dialog.CommonRewardListView
import com.bytedance.ug.sdk.luckycat.impl.dialog.DialogReporter
import com.bytedance.ug.sdk.luckycat.impl.dialog.RewardDialog
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.CountDownTimer
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerListener
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerRedPacketModel
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerRewardResult
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TaskUpdateEvent
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerRedPacketCloseEvent
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.shortcut.ShortcutManager
import com.alralin.nounsdk.proguard.ad.ExcitingAdLoader
import com.alralin.nounsdk.proguard.ad.TaskRewardCallback
import com.alralin.nounsdk.proguard.ad.AdListener

import java.lang.ref.WeakReference

import org.json.JSONObject

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * Expects to be opened through Launcher.start, which stores the host activity that claimReward
 * later needs; onCreate requires the "model" extra.
 */
class TimerRedPacketDialogActivity : BaseActivity() {

    /**
     * Holds one static reference for all instances, so each start call replaces the host used by
     * any dialog still open.
     */
    companion object Launcher {

        /**
         * Weak so the dialog never keeps the launching activity alive; once that activity is
         * collected, claimReward returns without showing an ad.
         */
        private var activityRef: WeakReference<Activity>? = null

        fun start(context: Activity, detail: TimerRedPacketModel) {
            activityRef = WeakReference(context)
            // The new-task flag lets the dialog be launched from any host context that start
            // receives.
            context.startActivity(Intent(context, TimerRedPacketDialogActivity::class.java).apply {
                // The key must match the one onCreate reads with getParcelableExtra.
                putExtra("model", detail)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

    }

    private val tag: String = "TimerRedPacketDialog"
    lateinit var model: TimerRedPacketModel
    lateinit var contentView: CommonDialogView
    private var countDownTimer: CountDownTimer? = null
    private var scaleAnimator: Animator? = null

    /**
     * Set by a tap or by the countdown finishing, checked by both, and reset in onAllRewarded.
     * This keeps a tap and the timer's onFinish from both starting a reward ad.
     */
    private var actionTaken = false

    /**
     * Builds a pulse on btn_container: each axis runs from 1.2 to 1.0 over 1000 ms and then
     * reverses, repeating forever. It is only used by the non-zero style layout. Because it never
     * ends by itself, finish cancels it.
     */
    private fun createScaleAnimator(): Animator {
        val scaleXAnimator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.btn_container), View.SCALE_X, 1.2f, 1f)
            .setDuration(1000)
        scaleXAnimator.repeatCount = ValueAnimator.INFINITE
        scaleXAnimator.repeatMode = ValueAnimator.REVERSE
        val scaleYAnimator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.btn_container), View.SCALE_Y, 1.2f, 1f)
            .setDuration(1000)
        scaleYAnimator.repeatCount = ValueAnimator.INFINITE
        scaleYAnimator.repeatMode = ValueAnimator.REVERSE

        return AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator)
        }
    }

    /**
     * Entry point for both claim paths. The ad is shown on the host activity rather than this one,
     * because this activity finishes as soon as the ad reports completion.
     */
    private fun claimReward() {
        // Stops the countdown first, so its onFinish cannot start a second claim while the ad is
        // loading or playing.
        countDownTimer?.cancel()
        countDownTimer = null
        // If the host is gone, nothing happens and actionTaken stays true, so later taps and the
        // countdown do nothing until the dialog is closed.
        val activity = activityRef?.get() ?: return
        ExcitingAdLoader.startRewardAd(
            activity,
            ExcitingAdLoader.ExcitingVideoAdRequest(model.rewardAdCodeId.orEmpty(), "timer_redpack"),
            "timer_redpack", null, true,
            object : TaskRewardCallback() {
                // Set only by onTaskSuccess. If the ad closes without a response, it stays null
                // and onAllRewarded finishes without showing a reward dialog.
                var result: TimerRewardResult? = null

                override fun onRewardGranted(success: Boolean, rewardJson: JSONObject?, hasExtra: Boolean) {
                    super.onRewardGranted(success, rewardJson, hasExtra)
                }

                // Converts the server response into result. Every missing key falls back to
                // optJSONArray, optJSONObject and optInt defaults: null, null and 0.
                override fun onTaskSuccess(success: Boolean, rewardJson: JSONObject?) {
                    super.onTaskSuccess(success, rewardJson)
                    result = TimerRewardResult()
                    val reward_list = mutableListOf<Reward>()
                    val reward_list_json = rewardJson?.optJSONArray("reward_list")
                    if (reward_list_json != null) {
                        for (i in 0 until reward_list_json.length()) {
                            // A non-object entry in reward_list throws here, unlike the as? cast
                            // used for reward_data_list below.
                            val rewardItem = reward_list_json.get(i) as JSONObject
                            val type = rewardItem.optString("type")
                            val amount = rewardItem.optInt("amount")

                            reward_list.add(Reward(type, amount))
                        }
                    }
                    result?.rewards = reward_list
                    val timer_redpack = rewardJson?.optJSONObject("timer_redpack")
                    if (timer_redpack != null) {
                        // Derives the remaining count as the allowed count minus the count used.
                        // For example, action_times 5 and times 2 gives 3.
                        result?.residualTaskCount =
                            timer_redpack.optInt("action_times") -
                                    timer_redpack.optInt("times")
                        result?.interval = timer_redpack.optInt("interval")

                    }
                    val current_reward_data = rewardJson?.optJSONArray("reward_data_list")
                    // Picks the amounts to show. For entries gold 100, display_gold 120 and rmb
                    // 30, the result is 120 to 30, because display_rmb stays -1. When a type
                    // repeats, the last entry wins. With no reward_data_list, both amounts are 0.
                    val (coin_count, rmb_count) =

                        if (current_reward_data != null) {
                            var coin_amount = 0
                            var rmb_amount = 0
                            var display_coin_amount = -1
                            var display_rmb_amount = -1
                            for (index in 0 until current_reward_data.length()) {
                                // Entries that are not JSON objects are skipped instead of
                                // failing.
                                val item = current_reward_data[index] as? JSONObject
                                if (item != null) {
                                    when (item.optString("reward_type")) {
                                        "gold" -> coin_amount = item.optInt("reward_amount")
                                        "display_gold" -> display_coin_amount =
                                            item.optInt("reward_amount")

                                        "rmb" -> rmb_amount = item.optInt("reward_amount")
                                        "display_rmb" -> display_rmb_amount =
                                            item.optInt("reward_amount")
                                    }
                                }
                            }
                            // Display amounts take precedence over the raw amounts when present
                            if (display_coin_amount >= 0) {
                                coin_amount = display_coin_amount
                            }
                            if (display_rmb_amount >= 0) {
                                rmb_amount = display_rmb_amount
                            }
                            coin_amount to rmb_amount
                        } else {
                            0 to 0
                        }

                    val user_data = rewardJson?.optJSONObject("user_data")
                    // The level is null when the response has no user_data; CurrentRewardData
                    // still receives the amounts.
                    val user_level = if (user_data != null) UserLevel.fromJson(user_data) else null
                    result?.currentRewardData =
                        CurrentRewardData(
                            coin_count,
                            rmb_count,
                            user_level
                        )

                    // Publishes the new interval and remaining count through ShortcutManager. Both
                    // default to 0 when the response had no timer_redpack block.
                    val shortcutManager = ShortcutManager.getInstance()
                    val taskUpdateEvent = TaskUpdateEvent()
                    taskUpdateEvent.videoViewingDuration = result?.interval ?: 0
                    taskUpdateEvent.residualTaskCount = result?.residualTaskCount ?: 0
                    Logger.d(
                        "TimerRedPacketDialogActivity",
                        "send TaskUpdateEvent, videoViewingDuration = ${taskUpdateEvent.videoViewingDuration}, residualTaskCount = ${taskUpdateEvent.residualTaskCount}"
                    )
                    shortcutManager.post(taskUpdateEvent)
                }

                // Runs when the ad flow ends, whether or not onTaskSuccess ran. Clearing
                // actionTaken here is what allows another claim.
                override fun onAllRewarded(closed: Boolean, finished: Boolean) {
                    super.onAllRewarded(closed, finished)
                    actionTaken = false
                    // No success response means no reward data, so the dialog just closes.
                    val rewardResultModel = result ?: run {
                        finish()
                        return
                    }
                    val rewards = rewardResultModel.rewards
                    if (rewards != null) {
                        // The reward dialog is attached to the host because this activity is
                        // finished immediately after; with no host, only finish runs.
                        val activity  = activityRef?.get()
                        if (activity != null) {
                                RewardDialog(
                                    activity,
                                    rewards,
                                    true,
                                    result?.currentRewardData
                                ).show()
                        }

                    }
                    finish()
                }
            },
            false
        )
    }

    /**
     * Builds the chosen layout, wires close, claim and countdown, then reports the show. Both
     * layouts report with the "time" key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These flags let the content draw behind the status bar for a full-screen overlay look.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN


        // A missing extra throws here, so this activity cannot be opened without a model.
        model = intent?.getParcelableExtra("model")!!
        // Style 0 uses the shared CommonDialogView, which shows its own express ad from
        // expressAdCodeId. Every other style value uses the v2 layout and loads the express ad
        // here.
        if (model.style == 0) {
            contentView = CommonDialogView(this, tag, model.expressAdCodeId)
            contentView.run {
                setTopDrawable(R.drawable.alralin_timer_red_packet_gift)

                setTopTitle("追剧礼包")

                setTitle("恭喜获得追剧礼包")
                setBtnText("领取奖励")
                setBtnIcon(R.drawable.alralin_timer_red_packet_tv_icon)
                // Closing skips the claim entirely; finish still stops the timer and posts the
                // close event.
                setCloseClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        DialogReporter.report("time", "close")
                        finish()
                        Logger.d("TimerRedPacketDialogActivity", "TimerRedPacketActivity close onClick.")
                    }

                })
                setBtnOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (actionTaken) {
                            return
                        }
                        actionTaken = true
                        claimReward()
                        DialogReporter.report("time", "main_btn")
                    }

                })
                // Claim automatically once the countdown runs out
                model.countdownSeconds?.takeIf { it.toInt() != 0 }?.let {
                    // For example, countdownSeconds 5 gives a 5000 ms timer that ticks every 1000
                    // ms. Null or 0 creates no timer, so only a tap can claim.
                    countDownTimer = CountDownTimer(
                        it.toInt() * 1000L,
                        1000,
                        object : TimerListener {
                            override fun onTick(millisUntilFinished: Long) {
                                // The view receives the remaining milliseconds and formats them
                                // itself.
                                contentView.setCountDown(millisUntilFinished)
                            }

                            override fun onFinish() {
                                if (!actionTaken) {
                                    actionTaken = true
                                    claimReward()
                                    DialogReporter.report("time", "main_btn_autoad")
                                }
                            }

                        }
                    ).apply {
                        start()
                    }
                }
                val dialog_content = CommonRewardListView(this@TimerRedPacketDialogActivity)
                // These previews come from the model's expAmount and rmbAmount, not from the
                // server response parsed after the ad.
                val rewards = arrayOf(
                    Reward("exp", model.expAmount), Reward("rmb", model.rmbAmount)
                )

                dialog_content?.setupItems(rewards.toList())
                contentView.setContent(dialog_content)
                contentView.showExpressAd()
                setContentView(contentView)
            }

        } else {
            setContentView(R.layout.alralin_luckycat_red_packet_dialog_v2_layout)
            findViewById<TextView>(R.id.tv_redpack).also { tvRedPack ->
                tvRedPack.text = model.redPacketText?.let {
                    if (it.isEmpty()) "现金${
                        RedUtils.formatAmount(
                            model.rmbAmount
                        )
                    }元" else it
                }
            }
            findViewById<TextView>(R.id.tv_exp).also { tvEXP ->
                tvEXP.text = model.expText?.let { if (it.isEmpty()) "${model.expAmount}经验值" else it }
            }
            findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                DialogReporter.report("time", "close")
                finish()
                Logger.d("TimerRedPacketDialogActivity", "TimerRedPacketActivity close onClick.")
            }
            findViewById<LinearLayout>(R.id.btn_container).setOnClickListener {
                if (actionTaken) {
                    return@setOnClickListener
                }
                actionTaken = true
                claimReward()
                DialogReporter.report("time", "main_btn")
            }
            // Claim automatically once the countdown runs out
            model.countdownSeconds?.takeIf { it.toInt() != 0 }?.let {
                countDownTimer = CountDownTimer(
                    it.toInt() * 1000L,
                    1000,
                    object : TimerListener {
                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<TextView>(R.id.tv_countdown).run {
                                visibility = View.VISIBLE
                                // Integer division shows whole seconds, so 4999 ms remaining
                                // displays as 4.
                                text =
                                    "${millisUntilFinished / 1000}秒后自动领取"
                            }
                        }

                        // Same guard as the tap path; if the user already tapped, the timer
                        // finishing does nothing.
                        override fun onFinish() {
                            if (!actionTaken) {
                                actionTaken = true
                                claimReward()
                                DialogReporter.report("time", "main_btn_autoad")
                            }
                        }

                    }
                ).apply {
                    start()
                }

            }
            // Assumes the GIF view holds a GifDrawable; a loop count of 1 plays the fireworks once
            // instead of repeating.
            val gifDrawable = findViewById<GifImageView>(R.id.gif_fireworks).drawable
            (gifDrawable as GifDrawable).loopCount = 1


            scaleAnimator = createScaleAnimator()

            scaleAnimator?.start()

            // The express ad is requested only when a code id exists, at full screen width. A
            // rendered view is added to fl_express_ad and removed when the ad closes.
            if (!model.expressAdCodeId.isNullOrEmpty()) {
                ExcitingAdLoader.requestNativeExpressAd(
                    this, ExcitingAdLoader.NativeExpressAdRequest(
                        model.expressAdCodeId!!, ScreenUtils.getScreenWidth(this), 0, tag
                    ),
                    object : AdListener {
                        override fun onAdRendered(adView: View, width: Float, height: Float) {
                            findViewById<FrameLayout>(R.id.fl_express_ad).addView(adView)
                        }

                        override fun onAdClosed() {
                            findViewById<FrameLayout>(R.id.fl_express_ad).removeAllViews()
                        }
                    }
                )

            }
        }
        DialogReporter.reportShow("time")
    }

    /**
     * Pauses the countdown while the activity is not in the foreground, so an automatic claim is
     * not triggered unseen; onResume continues it.
     */
    override fun onPause() {
        super.onPause()
        countDownTimer?.pause()
    }

    override fun onResume() {
        super.onResume()
        countDownTimer?.resume()
    }

    /**
     * Runs on close, after the ad flow, and on any other finish call. Every run cancels the timer
     * and the pulse animation and posts a TimerRedPacketCloseEvent with closed set to true,
     * including after a successful claim.
     */
    override fun finish() {
        super.finish()
        countDownTimer?.cancel()
        countDownTimer = null
        scaleAnimator?.cancel()
        val closeEvent = TimerRedPacketCloseEvent()
        closeEvent.closed = true
        closeEvent.post()
    }
}
