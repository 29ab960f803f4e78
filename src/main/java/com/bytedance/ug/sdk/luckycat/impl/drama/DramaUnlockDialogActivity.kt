/*
 * Shows a full-screen dialog that offers to unlock drama episodes by watching a reward ad, then
 * hands the unlock to DramaUnlockLauncher. The static start method stores the calling activity
 * weakly and passes the model, episode count and reward flag as intent extras, which onCreate
 * reads back. onCreate builds one of two layouts depending on model.isV2(). It then reports the
 * show and starts a reward video for model.getRit(). The main button, the close button and an
 * optional countdown all share the clicked flag and the countDownTimer, so only one of them acts
 * at a time.
 */
package com.bytedance.ug.sdk.luckycat.impl.drama

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.impl.act.BaseActivity
import com.bytedance.ug.sdk.luckycat.impl.dialog.CommonDialogView
import com.bytedance.ug.sdk.luckycat.impl.dialog.CommonRewardListView
import com.bytedance.ug.sdk.luckycat.impl.dialog.CommonRewardListViewV2
import com.bytedance.ug.sdk.luckycat.impl.dialog.DialogReporter
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.CountDownTimer
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerListener
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.AdListener
import com.alralin.nounsdk.proguard.ad.ExcitingAdLoader
import java.lang.ref.WeakReference
import org.json.JSONObject

class DramaUnlockDialogActivity : BaseActivity() {

    companion object {
        /**
         * Holds the activity that opened the dialog, not this one; performUnlock runs the unlock
         * against it and skips the unlock once it has been collected.
         */
        private var activityRef: WeakReference<Activity>? = null

        fun start(context: Activity,
                  detail: DramaUnlockModel,
                  dramaCount: Int,
                  disableReward: Boolean) {
            // Overwritten on every start, so only the most recent caller is kept.
            activityRef = WeakReference(context)

            val intent = Intent(context, DramaUnlockDialogActivity::class.java)
            intent.putExtra("dramaCount", dramaCount)
            intent.putExtra("disableReward", disableReward)
            // Read back with getSerializableExtra in onCreate, where a missing extra makes the
            // non-null cast throw.
            intent.putExtra("model", detail)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    lateinit var model: DramaUnlockModel
    private var dramaCount = 0
    private var disableReward = false
    lateinit var contentView: CommonDialogView
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set when the unlock starts and cleared by the launcher callback or a missing launcher; while
     * it is set, the buttons do nothing and the countdown's onFinish does not act.
     */
    private var clicked:Boolean = false
    private var logTag = "DramaUnlockDialog"

    private fun performUnlock() {
        // Stopping the timer first keeps its onFinish from starting a second unlock while the ad
        // runs; once it is null, onResume has nothing to resume.
        countDownTimer?.cancel()
        countDownTimer = null
        activityRef?.get()?.apply {
            DramaUnlockLauncher.unlock(
                this,
                model.getRit(),
                model.getTaskKey(),
                disableReward,
                dramaCount,
                object : DramaUnlockLauncher.UnlockCallback {
                    override fun onResult(shouldFinish: Boolean) {
                        // Clearing the flag re-enables both buttons when the dialog stays open
                        // after a result; the countdown does not restart because the timer was
                        // already dropped.
                        clicked = false
                        if (shouldFinish) {
                            this@DramaUnlockDialogActivity.finish()
                        }
                    }

                    override fun onDismiss() {

                    }

                }
            )
        } ?: run {
            // The launching activity is gone, so no unlock can run; let close work again.
            clicked = false
        }
    }

    override fun finish() {
        super.finish()

        // The timer is released on every exit path, including the close buttons and a shouldFinish
        // result.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These flags let the dialog draw under the status bar so the layout fills the whole
        // screen.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        model = intent.getSerializableExtra("model") as DramaUnlockModel
        dramaCount = intent.getIntExtra("dramaCount", 0)
        disableReward = intent.getBooleanExtra("disableReward", false)

        // Non-V2 models use the prebuilt CommonDialogView, which is filled in through setters; V2
        // models inflate a layout and look up each view by id.
        if (!model.isV2()) {
            contentView = CommonDialogView(this, "DramaUnlockDialog", model.getExpressRit())
            contentView.setTopTitle("看广告解锁短剧")
            // The title switches to its longer form only when the model lists more than one
            // reward.
            if (model.getRewards().size > 1) {
                contentView.setTitle("解锁短剧+额外惊喜奖励")
            } else {
                contentView.setTitle("解锁短剧")
            }
            contentView.setBtnText("解锁短剧")
            contentView.setBtnIcon(R.drawable.alralin_timer_red_packet_tv_icon)
            contentView.setTopDrawable(R.drawable.luckycat_dialog_top_bg_video)
            contentView.setHint("仅支持按观看顺序解锁")

            contentView.setBtnOnClickListener(View.OnClickListener {
                if (clicked) {
                    return@OnClickListener
                }

                clicked = true

                performUnlock()

                DialogReporter.report("drama_unlock_popup", "main_btn")
            })
            contentView.setCloseClickListener(View.OnClickListener {
                if (clicked) {
                    return@OnClickListener
                }

                // The dialog closes before the failure is sent, so the callback always runs after
                // finish has been called; the code 73003 goes to the manager's callback only if
                // the manager instance and the callback both exist.
                finish()

                val rewardCallback = DramaUnlockManager.instance?.rewardCallback
                rewardCallback?.onFail(73003, "user cancel")
                DialogReporter.report("drama_unlock_popup", "close")
            })

            val listView = CommonRewardListView(this)
            listView.setupItems(model.getRewards())
            contentView.setContent(listView)

            // A countdown of 0 turns into null, so no timer is created and the dialog never
            // unlocks on its own.
            val countDown = model.getCountdown().takeIf { it != 0 }

            countDown?.times(1000L)?.apply {

                val countDownListener = object : TimerListener {
                    override fun onTick(millisUntilFinished: Long) {
                        contentView.setCountDown(millisUntilFinished)
                    }

                    override fun onFinish() {
                        // If the user has already tapped the button, the timer ends without
                        // starting a second unlock.
                        if (!clicked) {
                            clicked = true

                            performUnlock()

                            DialogReporter.report("drama_unlock_popup", "main_btn_autoad")

                        }
                    }

                }

                // Inside this apply block, this is the Long total in milliseconds, not the
                // activity; a value of 5 from getCountdown() gives a 5000 ms timer ticking every 1000 ms.
                countDownTimer = CountDownTimer(this, 1000, countDownListener)
                countDownTimer?.start()
            }

            // Loads the express ad for the rit that was passed to the CommonDialogView constructor
            // above.
            contentView.showExpressAd()

            setContentView(contentView)
        } else {
            setContentView(R.layout.alralin_luckycat_unlock_dialog_v2_layout)

            val list = arrayListOf<Reward>()
            // Defaults to 2 when no reward has type "drama"; if several do, the last one in the
            // list sets the count.
            var unLockDramaCount = 2

            // Drama rewards only feed the title count, so the list view shows just the other
            // rewards.
            model.getRewards().forEach {
                if (it.rewardType == "drama") {
                    unLockDramaCount = it.rewardAmount
                } else {
                    list.add(it)
                }
            }

            val llContentContainer = findViewById<FrameLayout>(R.id.fl_container_v2)
            val commonRewardListViewV2 = CommonRewardListViewV2(this)
            commonRewardListViewV2.setupItems(list)
            llContentContainer.addView(commonRewardListViewV2, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))

            val topTitle = findViewById<TextView>(R.id.textview_top_title)
            topTitle.text = "看广告即可解锁" + unLockDramaCount + "集"

            val btnContainer = findViewById<LinearLayout>(R.id.btn_container)
            btnContainer.setOnClickListener {
                if (clicked) {
                    return@setOnClickListener
                }

                clicked = true

                performUnlock()

                DialogReporter.report("drama_unlock_popup", "main_btn")
            }

            val closeBtn = findViewById<ImageView>(R.id.image_view_close)
            closeBtn.setOnClickListener {
                if (clicked) {
                    return@setOnClickListener
                }

                finish()

                val rewardCallback = DramaUnlockManager.instance?.rewardCallback
                rewardCallback?.onFail(73003, "user cancel")
                DialogReporter.report("drama_unlock_popup", "close")
            }

            val countDown = model.getCountdown().takeIf { it != 0 }

            countDown?.times(1000L)?.apply {

                val countDownListener = object : TimerListener {
                    override fun onTick(millisUntilFinished: Long) {
                        val countdownView = findViewById<TextView>(R.id.tv_countdown_v2)
                        countdownView.visibility = View.VISIBLE
                        // Integer division drops the fraction, so 4999 ms remaining shows as 4.
                        countdownView.text = (millisUntilFinished / 1000).toString() + "秒后自动领取"
                    }

                    override fun onFinish() {
                        if (!clicked) {
                            clicked = true

                            performUnlock()

                            DialogReporter.report("drama_unlock_popup", "main_btn_autoad")
                        }
                    }

                }

                // Here too, this is the Long millisecond total from the apply receiver, so a
                // countdown of 3 runs a 3000 ms timer.
                countDownTimer = CountDownTimer(this, 1000, countDownListener)
                countDownTimer?.start()
            }
            val rit = model.getExpressRit()
            // The express ad is requested only when getExpressRit() is non-null and non-empty, sized to the
            // full screen width.
            if (rit?.isNotEmpty() == true) {
                val screenWidth = com.bytedance.ug.sdk.detect.ui.widget.ScreenUtils.getScreenWidth(this)
                ExcitingAdLoader.requestNativeExpressAd(this, ExcitingAdLoader.NativeExpressAdRequest(rit, screenWidth, 0, enterFrom=logTag), object : AdListener {
                    override fun onAdRendered(expressView: View, width: Float, height: Float) {
                        // The rendered ad view goes into a separate container from the reward
                        // list, and onAdClosed clears that container again.
                        findViewById<FrameLayout>(R.id.fl_express_ad).addView(expressView)
                    }
                    override fun onAdClosed() {
                        findViewById<FrameLayout>(R.id.fl_express_ad).removeAllViews()
                    }
                })
            }
        }

        // 上报弹框展示事件
        DialogReporter.reportShow("drama_unlock_popup")
        // Runs for both layouts right after the show report, with an empty JSON object and a new
        // UnlockRequestCallback, whatever the user does next.
        ExcitingAdLoader.startRewardVideo(
            this,
            model.getRit(),
            JSONObject(),
            UnlockRequestCallback()
        )
    }

    override fun onBackPressed() {
        // Back press is ignored while the dialog is shown.
    }

    override fun onPause() {
        super.onPause()

        // Pausing and resuming together keep the countdown from running while the dialog is
        // hidden, so the auto-unlock fires only after the full visible time has passed.
        countDownTimer?.pause()
    }

    override fun onResume() {
        super.onResume()

        countDownTimer?.resume()
    }
}
