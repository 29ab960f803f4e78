/*
 * Shows a small top toast for an UnlockReason and hides it with 200 ms slide-and-fade animations,
 * all on the main looper. show() either displays a reason at once or, if one is already up, stores
 * it in pendingType and starts the hide; the hide's end callback then shows the stored reason.
 * Each reason posts dismissTask with its own delay, and the timer, cancel taps and dismissNow()
 * all end in dismiss(). currentType, pendingType, dismissing and shown are the state these paths
 * share.
 */
package com.alralin.nounsdk.core.detail.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.kt.EventTracker
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import app.settings.LocalSettings
import unlock.UnlockReason

class UnlockToastView : FrameLayout {

    /**
     * The reason now on screen; null means the toast is hidden or has finished hiding.
     */
    private var currentType: UnlockReason? = null
    /**
     * Holds at most one queued reason, so when show() is called twice during one hide, only the
     * later reason is displayed.
     */
    private var pendingType: UnlockReason? = null
    /**
     * True from the start of the hide animation until its end; it keeps dismiss() from starting a
     * second hide.
     */
    private var dismissing = false
    private var shown = false
    private val mainHandler: Handler
    /**
     * The single runnable that is posted and removed, so removeCallbacks cancels exactly the
     * pending auto-hide.
     */
    private val dismissTask: Runnable

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.noun_detail_top_toast, this, true)
        mainHandler = Handler(Looper.getMainLooper())
        // The handler is bound to the main looper, so the auto-hide runs on the UI thread even
        // when the view is built elsewhere.
        dismissTask = Runnable { onAutoDismissTimeout() }
    }

    fun show(type: UnlockReason) {
        // The old timer is dropped first; otherwise it could fire a hide for the queued reason
        // right after that reason appears.
        mainHandler.removeCallbacks(dismissTask)
        if (currentType != null) {
            pendingType = type
            if (!dismissing) {
                dismiss()
            }
        } else {
            currentType = type
            updateContent()
        }
    }

    /**
     * Has no effect while a hide is already running or when nothing is shown.
     */
    fun dismissNow() {
        mainHandler.removeCallbacks(dismissTask)
        if (currentType != null && !dismissing) {
            dismiss()
        }
    }

    /**
     * Fills the layout for currentType, posts the auto-hide, then fades the container in. A reason
     * that matches no branch is still shown but posts no timer, so it stays until show() or
     * dismissNow().
     */
    @SuppressLint("SetTextI18n")
    private fun updateContent() {
        val type = currentType
        if (type is UnlockReason.AutoCountDown) {
            findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = View.VISIBLE
            findViewById<TextView>(R.id.noun_tv_detail_top_cancel).setOnClickListener { v -> onCancelClick(v) }
            findViewById<TextView>(R.id.noun_tv_detail_top_price).text = "看点-${type.points()}"
            findViewById<TextView>(R.id.noun_tv_detail_top_count_down).text = "5s"
            findViewById<TextView>(R.id.noun_tv_detail_top_hint).text = "后自动解锁下一集 "
            findViewById<TextView>(R.id.noun_tv_detail_top_count_down).visibility = View.VISIBLE
            // Matches the "5s" label set above; that label is written once and not updated here.
            mainHandler.postDelayed(dismissTask, 5000L)
        } else if (type is UnlockReason.AutoCountDownAd) {
            findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = View.VISIBLE
            findViewById<TextView>(R.id.noun_tv_detail_top_cancel).setOnClickListener { v -> onAdCancelClick(v) }
            findViewById<TextView>(R.id.noun_tv_detail_top_count_down).visibility = View.GONE
            findViewById<TextView>(R.id.noun_tv_detail_top_price).text = "看广告解锁"
            findViewById<TextView>(R.id.noun_tv_detail_top_hint).text = "即将自动解锁下一集 "
            // The delay follows the reason's own seconds(); for example, 3 gives 3000 ms.
            mainHandler.postDelayed(dismissTask, type.seconds() * 1000L)
        } else if (type is UnlockReason.Consume) {
            findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = View.GONE
            findViewById<TextView>(R.id.noun_tv_unlock).text = "看点-${type.points()}"
            mainHandler.postDelayed(dismissTask, 2000L)
        } else if (type is UnlockReason.AutoConsume) {
            findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = View.GONE
            findViewById<TextView>(R.id.noun_tv_unlock).text = "自动解锁 看点-${type.points()}"
            mainHandler.postDelayed(dismissTask, 2000L)
        } else if (type is UnlockReason.Member) {
            findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = View.GONE
            findViewById<TextView>(R.id.noun_tv_unlock).text = "会员免费解锁"
            mainHandler.postDelayed(dismissTask, 2000L)
        } else if (type is UnlockReason.Success) {
            findViewById<LinearLayout>(R.id.noun_ll_unlock).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.noun_rl_countdown).visibility = View.GONE
            findViewById<TextView>(R.id.noun_tv_unlock).text = "解锁成功"
            mainHandler.postDelayed(dismissTask, 2000L)
        }

        // shown is set before the animation starts, so dismiss() may interrupt a show that is
        // still running.
        shown = true
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.interpolator = LinearInterpolator()
        anim.duration = 200L
        anim.addUpdateListener { animation -> updateShowAnimation(animation) }
        anim.start()
    }

    /**
     * The animated value goes from 0 to 1, moving the container from -30 dp to 0 while alpha goes
     * from 0 to 1. At 0.5 this gives -15 dp and alpha 0.5.
     */
    private fun updateShowAnimation(animation: ValueAnimator) {
        findViewById<FrameLayout>(R.id.noun_fl_container).translationY =
            UIUtils.dip2Px(context, -(30 * (1 - animation.animatedValue as Float)))
        findViewById<FrameLayout>(R.id.noun_fl_container).alpha = animation.animatedValue as Float
    }

    /**
     * The three guards turn repeated or early calls into no-ops. This lets the timer, the cancel
     * taps and show() all call it without checking state.
     */
    private fun dismiss() {
        if (dismissing) return
        if (!shown) return
        if (currentType == null) return

        dismissing = true
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.interpolator = LinearInterpolator()
        anim.duration = 200L
        anim.addUpdateListener { animation -> updateHideAnimation(animation) }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                dismissing = false
                shown = false
                currentType = null
                // Show the type that was queued while this one was hiding
                if (pendingType != null) {
                    // The queued reason becomes current only after the state is reset, so
                    // updateContent() sees a clean view.
                    currentType = pendingType
                    pendingType = null
                    updateContent()
                }
            }
        })
        anim.start()
    }

    /**
     * This mirrors the show animation: at 0.5 the container sits at -15 dp with alpha 0.5, and it
     * ends at -30 dp, fully transparent.
     */
    private fun updateHideAnimation(animation: ValueAnimator) {
        findViewById<FrameLayout>(R.id.noun_fl_container).translationY =
            UIUtils.dip2Px(context, -(30 * animation.animatedValue as Float))
        findViewById<FrameLayout>(R.id.noun_fl_container).alpha = 1f - animation.animatedValue as Float
    }

    /**
     * The cancel tap logs the event and clears autoUnlockConsume before hiding; the timer is
     * removed so it cannot fire a second hide.
     */
    private fun onCancelClick(v: View) {
        EventTracker.logEvent("vc_unlock_toast_click")
        LocalSettings.autoUnlockConsume = false
        mainHandler.removeCallbacks(dismissTask)
        dismiss()
    }

    /**
     * Same flow as onCancelClick, but it logs a different event and clears settingsReady.
     */
    private fun onAdCancelClick(v: View) {
        EventTracker.logEvent("unlock_tips_click")
        LocalSettings.settingsReady = false
        mainHandler.removeCallbacks(dismissTask)
        dismiss()
    }

    /**
     * The runnable's entry point; it goes through the same guards as a manual hide.
     */
    private fun onAutoDismissTimeout() {
        dismiss()
    }
}
