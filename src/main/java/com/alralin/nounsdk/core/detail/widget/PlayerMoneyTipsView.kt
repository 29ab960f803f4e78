/*
 * View that shows a money tip, inflating its own layout when it is constructed. showMoneyTips
 * fills the title from a format pattern in SettingsManager, makes the view visible and runs a
 * five-second slide-up that fades in and out. TipsAnimatorListener is attached to that animation:
 * it logs a show event when the animation starts and stores the end time in preferences under
 * lastTipsShowTime.
 */
package com.alralin.nounsdk.core.detail.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.kt.EventTracker
import com.alralin.nounsdk.proguard.kt.PrefsHelper

import app.settings.SettingsManager

class PlayerMoneyTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.noun_detail_money_tips, this, true)
    }

    fun showMoneyTips(preAward: Int) {
        val title = findViewById<TextView>(R.id.title)
        // The title is used as a format pattern with preAward as its only argument.
        title.setText(String.format(SettingsManager.settingsConfig.playerMoneyTipsConfig.title, preAward))
        visibility = View.VISIBLE
        // The keyframes move the view from 42dp below its resting place to 84dp above it in three
        // 42dp steps, and each step takes about a third of the 5000 ms.
        val translateUpAnimator = ObjectAnimator.ofFloat(
            this,
            TRANSLATION_Y,
            UIUtils.dip2Px(context, 42f),UIUtils.dip2Px(context, 0f),UIUtils.dip2Px(context, -42f),UIUtils.dip2Px(context, -84f)
        ).setDuration(5000)

        // Alpha goes from 0 to 1, holds at 1, then returns to 0 over the same 5000 ms, so the tip
        // is fully opaque for the middle third, while it rises from its resting place to 42dp
        // above it.
        val fadeInOutAnimator = ObjectAnimator.ofFloat(
            this,
            ALPHA,
            0f, 1f,1f,0f
        ).setDuration(5000)

        // Playing both animations together keeps the fade in step with the movement, and the view
        // finishes at alpha 0 while its visibility stays VISIBLE.
        val animatorSet = AnimatorSet().apply {
            playTogether(translateUpAnimator, fadeInOutAnimator)
            addListener(TipsAnimatorListener())
        }
        animatorSet.start()
    }

    // Reports the tips being shown and stores when they were last shown
    class TipsAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
            EventTracker.logEvent("player_moneytips_show")
        }

        override fun onAnimationEnd(animation: Animator?) {
            // Stores epoch milliseconds taken when the animation ends, so lastTipsShowTime records
            // when the tip finished rather than when it started.
            PrefsHelper.of("").putLong("lastTipsShowTime", System.currentTimeMillis())
        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

    }

}
