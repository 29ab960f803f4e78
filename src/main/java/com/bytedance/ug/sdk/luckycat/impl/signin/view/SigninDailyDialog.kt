/*
 * A full-screen daily sign-in dialog that shows a title, a row of day cards and one main button,
 * with content filled in by the presenter through bindDetail and bindRewards. When the user taps
 * the main button while an ad id is set and today is not signed, it plays a rewarded video first.
 * After the ad succeeds it asks the presenter for the reward and closes once the wallet animation
 * ends. Otherwise the tap reports a SignInStatus and closes at once. show and dismiss notify the
 * presenter, run the fade and scale animators, and send "show"/"dismiss" events to mEventListener
 * and EventTracker.
 */
package com.bytedance.ug.sdk.luckycat.impl.signin.view

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.bridge.SigninCallback
import com.alralin.nounsdk.proguard.ad.AdRewardCallback
import com.alralin.nounsdk.proguard.ad.ExcitingAdLoader
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.io.AdReporter
import com.alralin.nounsdk.proguard.io.TextSizeFitter
import com.alralin.nounsdk.proguard.config.CatConfig
import com.alralin.nounsdk.proguard.anim.AnimEndCallback
import com.alralin.nounsdk.proguard.signin.JsonResultCallback
import com.alralin.nounsdk.proguard.signin.SignInDialog
import com.alralin.nounsdk.proguard.signin.SignInStatus
import com.alralin.nounsdk.proguard.signin.UserCancelCallback
import mvp.SigninPresenter
import org.json.JSONObject
import signin.model.DayReward
import signin.model.SigninDetailModel
import com.alralin.nounsdk.proguard.kt.EventTracker

/**
 * callback may be null; status updates reach it only when it is also a SigninCallback, while
 * onSuccess, onFail and onUserCancel go to any non-null callback.
 */
class SigninDailyDialog(
    context: Context,
    private val presenter: SigninPresenter,
    private val callback: UserCancelCallback?,
) : Dialog(context, R.style.alralin_luckycat_dialog), IExposeView, SignInDialog {

    private val rootLayout: RelativeLayout
    private val dialogPanel: LinearLayout
    private val panel1: LinearLayout
    private val panel2: LinearLayout
    private val titleView: TextView
    private val subtitleView: TextView
    private val doneView: TextView
    private val dailyButton: View
    private val closeView: CountDownView

    private val cardViews: MutableList<SigninDailyCardView> = mutableListOf()
    /**
     * Stays -1 until bindRewards stores the presenter's index of the current day.
     */
    private var signedIndex: Int = -1


    override var mEventListener: IEventListener? = null

    init {
        // These flags let the window draw under the status bar, so the dimmed root covers the
        // whole screen.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        setContentView(R.layout.alralin_luckycat_dialog_signin_daily)

        //设置使用Activity Context
        val activity = ContextUtils.getActivity(context)
        // ownerActivity is set only when the context resolves to an Activity, and showAdReward
        // needs it to start the ad.
        if (activity != null) {
            ownerActivity = activity
        }

        setCanceledOnTouchOutside(false)
        // Back and outside taps cannot close the dialog, so it closes only through the main
        // button, the close view or the wallet animation callback.
        setCancelable(false)

        rootLayout = findViewById(R.id.root)

        dialogPanel = findViewById(R.id.alralin_ll_signin_daily_dialog)
        panel1 = findViewById(R.id.alralin_tv_dialog_signin_daily_panel1)
        panel2 = findViewById(R.id.alralin_tv_dialog_signin_daily_panel2)
        titleView = findViewById(R.id.alralin_tv_dialog_signin_daily_title)
        subtitleView = findViewById(R.id.alralin_tv_dialog_signin_daily_subtitle)
        doneView = findViewById(R.id.alralin_tv_dialog_signin_done_tv)
        dailyButton = findViewById(R.id.alralin_tv_dialog_signin_daily_btn)

        closeView = findViewById(R.id.alralin_dialog_signin_close)
        // Must run after panel1 and panel2 are assigned, since it reads their children.
        collectCards()
    }

    fun getCallback(): UserCancelCallback? = callback

    /**
     * A callback that is not a SigninCallback silently gets no status.
     */
    private fun dispatchStatus(status: SignInStatus) {
       (callback as? SigninCallback)?.onSigninEnd(status)
    }

    /**
     * When ownerActivity is null no ad starts and callback is never invoked; otherwise callback
     * gets the success flag from onRewardEnd.
     */
    private fun showAdReward(rit: String, callback: (Boolean) -> Unit) {
        ownerActivity?.let { activity ->
            ExcitingAdLoader.startExcitingVideoAd(
                activity,
                ExcitingAdLoader.ExcitingVideoAdRequest(rit, "sign_in"),
                object : AdRewardCallback() {
                    override fun onRewardEnd(success: Boolean, data: JSONObject?, finished: Boolean) {
                        super.onRewardEnd(success, data, finished)
                        callback.invoke(success)
                    }
                }
            )
        }
    }

    private fun collectCards() {
        collectCardViews(panel1, panel2)
    }

    /**
     * Cards are gathered from panel1 first, then panel2, each in child order. That order is the
     * day index bindRewards uses.
     */
    private fun collectCardViews(vararg groups: ViewGroup) {
        for (group in groups) {
            for (index in 0 until group.childCount) {
                val child = group.getChildAt(index)
                if (child is SigninDailyCardView) {
                    cardViews.add(child)
                }
            }
        }
    }

    /**
     * Sets the hidden start state right away, so the animators must start right after this
     * returns. Scale overshoots to 1.19 at 275 ms, dips to 1.05 at about 388 ms and ends at 1.09
     * at 500 ms. The root fades in over the first 250 ms.
     */
    private fun createShowAnimators(): List<Animator> {
        rootLayout.alpha = 0f
        dialogPanel.scaleX = 0f
        dialogPanel.scaleY = 0f

        val kfs = arrayOf(
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.55f, 1.19f),
            Keyframe.ofFloat(0.775f, 1.05f),
            Keyframe.ofFloat(1f, 1.09f)
        )
        val scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, *kfs)
        val scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, *kfs)
        val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        val animatorDialogX = ObjectAnimator.ofPropertyValuesHolder(dialogPanel, scaleX).setDuration(500)
        val animatorDialogY = ObjectAnimator.ofPropertyValuesHolder(dialogPanel, scaleY).setDuration(500)
        val animatorRootAlpha = ObjectAnimator.ofPropertyValuesHolder(rootLayout, alpha).setDuration(250)

        return listOf(animatorRootAlpha, animatorDialogX, animatorDialogY)
    }

    /**
     * Only the root fades out over 250 ms, and the panel scale is left as is.
     */
    private fun createDismissAnimators(): List<Animator> {
        val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        val animatorRootAlpha = ObjectAnimator.ofPropertyValuesHolder(rootLayout, alpha).setDuration(250)
        return listOf(animatorRootAlpha)
    }

    override fun bindDetail(model: SigninDetailModel) {
        val daily = model.taskPopup
        // Falls back to fixed text when the model's title is empty.
        titleView.text = daily.displayTitleFirst.ifEmpty { "现金天天领 领取秒到账" }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.sp2px(12f).toFloat())
        subtitleView.text = "签到中断将重新开始"
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.sp2px(14f).toFloat())
        // A signed day shows the button text without its compound drawables.
        if (model.isSigned) {
            doneView.setCompoundDrawables(null, null, null, null)
        }
        // Uses the same condition as the ad branch of the click handler, so the ad-show events are
        // reported only when a tap would play an ad.
        if (daily.adRit.isNotEmpty() && !model.isSigned) {
            LuckyCatConfigManager.getInstance().reportEvent(
                "inspire_ad_again_show",
                JSONObject().also {
                    it.put("task_name", "sign_in")
                }
            )
            AdReporter.report(daily.adRit)
        }
        doneView.text = daily.displayBtn.ifEmpty { "领取今日现金" }

        //系统屏幕适配
        doneView.post {
            val btnText = daily.displayBtn
            val finalWidth = doneView.width - UIUtils.dip2Px(doneView.context, 16f)

            if (btnText.isNotEmpty()) {
                val surTIndex = TextSizeFitter.fitTextSize(
                    UIUtils.sp2px(16f),
                    btnText,
                    finalWidth.toInt(),
                    UIUtils.sp2px(12f)
                )

                // A result of zero or less keeps the size that was already set.
                if (surTIndex > 0) {
                    doneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, surTIndex.toFloat())
                }
            }
        }

        //主按钮点击
        dailyButton.setOnClickListener {
            // There are three outcomes. With an ad id and no sign-in yet, an ad plays. When
            // already signed, CLICK_OK is dispatched and the dialog closes. When not signed and
            // there is no ad id, MODEL_INVALID is dispatched and the dialog closes.
            if (model.taskPopup.adRit.isNotEmpty() && !model.isSigned) {
                // Disabling the button blocks repeat taps while the ad is running. It is enabled
                // again whatever the ad result.
                dailyButton.isEnabled = false
                showAdReward(model.taskPopup.adRit) {
                    dailyButton.isEnabled = true
                    if (it) {
                        // The reward is requested only after the ad reports success.
                        presenter.requestReward(object : JsonResultCallback {
                            override fun onSuccess(data: JSONObject?) {
                                getCallback()?.onSuccess(data, this@SigninDailyDialog)
                                val walletService =
                                    ServiceManager.getInstance()
                                        .getService(IWalletService::class.java)

                                // In this path the dialog is dismissed from the wallet animation's
                                // end callback, not straight away.
                                walletService?.notifyUpdateWallet(
                                    null,
                                    dialogPanel,
                                    null,
                                    object : AnimEndCallback {
                                        override fun onAnimEnd() {
                                            dismiss()
                                        }
                                    }
                                )
                                dispatchStatus(SignInStatus.STATUS_SIGNIN_SUCCESS_CLICK_AD)
                            }

                            override fun onFail(code: Int, msg: String?) {
                                getCallback()?.onFail(code, msg)
                            }
                        })
                    } else {
                        // When the ad fails, onFail gets code -1 with an empty message, and a
                        // retry toast is shown.
                        getCallback()?.onFail(-1, "")
                        LuckyCatConfigManager.getInstance()
                            .showToast(LuckyCatConfigManager.getInstance().context, "播放失败，请稍后重试")
                    }
                }
            } else {
                if (model.isSigned) {
                    dispatchStatus(SignInStatus.STATUS_SIGNIN_SUCCESS_CLICK_OK)
                } else {
                    if (model.taskPopup.adRit.isEmpty()) {
                        dispatchStatus(SignInStatus.STATUS_SIGNIN_MODEL_INVALID)
                    }
                }
                dismiss()
            }
        }
        //关闭按钮
        closeView.setOnClickListener {
            // onUserCancel fires only for an unsigned day, but STATUS_USER_CANCEL is dispatched on
            // every close.
            if (model.isSigned == false) {
                getCallback()?.onUserCancel()
            }
            dispatchStatus(SignInStatus.STATUS_USER_CANCEL)
            dismiss()
        }
        val cat = CatConfig
        // A closeCountDownType of 0 turns the countdown off. A type of 1 is passed as true, and
        // any other non-zero type as false.
        if (cat.closeCountDownType != 0) {
            closeView.startCountDown(cat.closeCountDownTime, cat.closeCountDownType == 1)
        }
    }

    /**
     * days must hold at least cardViews.size entries, because each card reads days[index]. For
     * example, with signedIndex 2 cards 0 and 1 show as signed, card 2 becomes signable and takes
     * the signed flag, and later cards are reset.
     */
    override fun bindRewards(days: List<DayReward>, signedIndex: Int, signed: Boolean) {
        this.signedIndex = signedIndex
        cardViews.forEachIndexed { index, signinDailyCardView ->
            signinDailyCardView.desc = days[index]
            if (index < signedIndex) {
                signinDailyCardView.setSigned(true)
            } else if (index == signedIndex) {
                signinDailyCardView.canSigned = true
                signinDailyCardView.setSigned(signed)
            } else {
                signinDailyCardView.reset()
            }
        }
    }

    /**
     * The presenter is notified and the events are sent after the window is dismissed.
     */
    override fun dismiss() {
        super.dismiss()
        presenter.onDismiss()
        createDismissAnimators().forEach {
            it.start()
        }
        mEventListener?.onEvent("dismiss", null)
        EventTracker.track("done_dialog_finish", "task_name" to "sign_in")
    }

    /**
     * presenter.onShow gets this dialog once it is visible, and the show animators then reset
     * alpha and scale to zero before animating them in.
     */
    override fun show() {
        super.show()
        presenter.onShow(this)
        createShowAnimators().forEach {
            it.start()
        }
        mEventListener?.onEvent("show", null)
        EventTracker.track("done_dialog_show", "task_name" to "sign_in")
    }
}
