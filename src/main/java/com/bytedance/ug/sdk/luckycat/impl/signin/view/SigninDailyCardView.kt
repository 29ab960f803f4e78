/*
 * Shows one day cell of a sign-in calendar as a 58dp-high card with a title and a reward
 * description. The title comes from the card_title XML attribute or from the title property. The
 * description is built by a runnable posted to the description layout, so its text fits the
 * measured width. Two flags interact: signed dims the card to half opacity and shows the icon, and
 * canSigned selects the card and swaps in a claimable label only while the card is not signed.
 * setSigned(true) clears canSigned, and reset returns both flags to false.
 */
package com.bytedance.ug.sdk.luckycat.impl.signin.view

import android.content.Context
import android.support.annotation.UiThread
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.io.TextSizeFitter

import signin.model.DayReward

/**
 * 签到日历日视图
 */
class SigninDailyCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs) {
    private val descLayout: ViewGroup
    private val titleView: TextView
    private val descView: TextView
    private val iconView: ImageView
    private val contentView: ViewGroup

    private var signed = false

    /**
     * Only "rmb" gets a unit suffix, so cash and gold amounts show the bare number.
     */
    private fun unitSuffix(rewardType: String) = when (rewardType) {
        "rmb" -> " 元"
        else -> ""
    }

    init {
        contentView =
            LayoutInflater.from(context).inflate(R.layout.alralin_luckycat_card_signin_daily, this, false) as ViewGroup

        descLayout = contentView.findViewById(R.id.alralin_view_signin_daily_desc_layout)
        titleView = contentView.findViewById(R.id.alralin_view_signin_daily_title)
        descView = contentView.findViewById(R.id.alralin_item_signin_daily_desc)
        iconView = contentView.findViewById(R.id.alralin_view_signin_daily_icon)

        // The height is fixed at 58dp whatever the inflated layout declares, and the width matches
        // the parent.
        addView(contentView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2Px(context, 58f).toInt()))

        // This runs after the child views are assigned because setting title writes into
        // titleView. A missing attribute yields an empty title.
        applyAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.SigninDailyCardView, defStyleAttr, defStyleRes)
            // The finally block recycles the TypedArray even if reading the string throws.
            title = try {
                a.getString(R.styleable.SigninDailyCardView_card_title) ?: ""
            } finally {
                a.recycle()
            }
        }
    }

    private fun applySizeSpan(s: SpannableString, size: Int, dip: Boolean, start: Int, end: Int) {
        s.setSpan(AbsoluteSizeSpan(size, dip), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    var desc: DayReward? = null
        @UiThread
        set(value) {
            value?.run {
                // Only these three types update the text. Posting defers the work until descLayout
                // has been laid out and has a width. Repeated sets post one runnable each, and the
                // last to run wins.
                if (rewardType in arrayOf("cash", "rmb", "gold")) {
                    descLayout.post(DescTextRunnable(this, this@SigninDailyCardView))
                }
            }
            field = value
        }

    var title: String? = null
        @UiThread
        set(value) {
            // A null title leaves the current text but is still stored, so a later canSigned=false
            // shows empty text.
            value?.let { titleView.text = it }
            field = value
        }

    @UiThread
    fun setSigned(signed: Boolean) {
        if (signed) {
            // This clears canSigned while signed still holds its old value, and with value false
            // the setter's outcome is the same either way.
            canSigned = false
            contentView.alpha = 0.5f
            iconView.visibility = View.VISIBLE
        } else {
            contentView.alpha = 1f
            iconView.visibility = View.GONE
        }
        this.signed = signed
    }

    var canSigned: Boolean = false
        @UiThread
        set(value) {
            // If value is true and signed is false, the card is selected and shows the label. If
            // signed is true, the card stays unselected and shows title.
            contentView.isSelected = value && !signed
            titleView.text = if (value && !signed) "可领取" else title
            field = value
        }

    @UiThread
    fun reset() {
        // Clearing canSigned restores the title, and setSigned(false) restores full opacity and
        // hides the icon.
        canSigned = false
        setSigned(false)
    }

    private class DescTextRunnable(private val desc: DayReward,
                                   private val view: SigninDailyCardView) : Runnable {
        /**
         * The text width is descLayout's width minus 10dp, and another 12dp is reserved for the
         * yuan suffix on rmb rewards, whose amount is divided by 100. For example, 500 becomes 5.
         * The number is fitted starting from 20sp with 12sp as the other bound, and a non-positive
         * result falls back to 20sp.
         */
        override fun run() {
            val size = UIUtils.sp2px(20f)
            var reward = desc.rewardAmount
            var width = view.descLayout.width - UIUtils.dip2Px(view.context, 10f)
            if (desc.rewardType == "rmb") {
                reward /= 100 // 换算成元
                width -= UIUtils.dip2Px(view.context, 12f) // 留给元font的空间
            }
            val fixed = TextSizeFitter.fitTextSize(size, "$reward", width.toInt(), UIUtils.sp2px(12f))
            val s = SpannableString("$reward${view.unitSuffix(desc.rewardType)}")
            // With dip=false the number span's size is in pixels, and the rmb suffix span that
            // follows uses dip=true, so its 10 means 10dp.
            view.applySizeSpan(s, fixed.toInt().takeIf { it > 0 } ?: size, false, 0, reward.toString().length)

            if (desc.rewardType == "rmb") {
                view.applySizeSpan(s, 10, true, reward.toString().length, s.length)
            }
            view.descView.text = s
        }
    }

    companion object
}
