/*
 * Renders the standard red-packet popup card from a PopupModel and plays its entry animations. The
 * layout is inflated once at construction. bindModel then fills in the title, tag, unit and two
 * rolling amount digits, and starts the scale, pulse, tag and reflection animators together. Only
 * the endless open-button pulse is kept in currentAnimator, so setLoading and stopAnimations can
 * cancel it. setCloseListener fades the card, hides it and then reports dismissal; views are
 * looked up by id on each access rather than cached.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.redpacket.RedUtils
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.impl.widget.RedReflectView
import com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview.RollingTextView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.model.PopupModel
import com.alralin.nounsdk.proguard.io.TextSizeFitter
import charstrategy.CharStrategyFactory

/**
 * 普通红包弹窗
 */
class RedPacketNormalDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), RedPacketDialogView {

    /**
     * Holds the pulse from the latest bindModel call; the other animators are finite and not kept,
     * so cancelling here reaches only the pulse.
     */
    private var currentAnimator: Animator? = null

    init {
        // Attaches the layout to this view itself, so every findViewById below searches that
        // inflated tree.
        LayoutInflater.from(context).inflate(R.layout.alralin_luckycat_dialog_red_packet_view_normal, this)
    }

    private fun createLayoutScaleAnimators(): List<Animator> {
        // Starts the card at zero scale so it is not drawn at full size before the first animation
        // frame.
        findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_ll).scaleX = 0f
        findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_ll).scaleY = 0f
        // The keyframes overshoot to 1.19 at 55% of 400 ms (220 ms), dip to 1.05 at 310 ms and end
        // at 1.09, so the card rests slightly larger than its layout size.
        val startPvh1 = Keyframe.ofFloat(0f, 0f)
        val endPvh1 = Keyframe.ofFloat(0.55f, 1.19f)
        val endPvh2 = Keyframe.ofFloat(0.775f, 1.05f)
        val endPvh3 = Keyframe.ofFloat(1f, 1.09f)

        val scaleXAnimation = ObjectAnimator.ofPropertyValuesHolder(findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_ll), PropertyValuesHolder.ofKeyframe(View.SCALE_X, startPvh1, endPvh1, endPvh2, endPvh3))
                .setDuration(400)
        val scaleYAnimation = ObjectAnimator.ofPropertyValuesHolder(findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_ll), PropertyValuesHolder.ofKeyframe(View.SCALE_Y, startPvh1, endPvh1, endPvh2, endPvh3))
                .setDuration(400)

        return listOf(scaleXAnimation, scaleYAnimation)
    }

    private fun createOpenPulseAnimator(): Animator {
        // Scales the open button between 1.33 and 1.00 every 480 ms; with INFINITE and REVERSE it
        // swings back and forth until cancelled.
        val scaleXAnimation = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.fl_alralin_luckycat_open), View.SCALE_X, 1.33f,
                1.00f).setDuration(480)
        scaleXAnimation.repeatCount = ObjectAnimator.INFINITE
        scaleXAnimation.repeatMode = ObjectAnimator.REVERSE
        val scaleYAnimation = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.fl_alralin_luckycat_open), View.SCALE_Y, 1.33f,
                1.00f).setDuration(480)
        scaleYAnimation.repeatCount = ObjectAnimator.INFINITE
        scaleYAnimation.repeatMode = ObjectAnimator.REVERSE

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleXAnimation, scaleYAnimation)
        return animatorSet
    }

    private fun createReflectAnimator(): Animator {
        // Drives the reflection's progress from 0 to 1 over 1100 ms and redraws each frame; the
        // safe calls do nothing if the layout lacks that view.
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1100)
        animator.addUpdateListener { animation ->
            findViewById<RedReflectView>(R.id.alralin_dialog_redpacket_reflect)?.setProgres(animation.animatedValue as Float)
            findViewById<RedReflectView>(R.id.alralin_dialog_redpacket_reflect)?.invalidate()
        }
        return animator
    }

    private fun createTagAnimators(): List<Animator> {
        findViewById<TextView>(R.id.alralin_dialog_tag).scaleX = 0f
        // Puts the pivot 24 dp from the left and at the top edge, so the tag grows out from that
        // corner.
        findViewById<TextView>(R.id.alralin_dialog_tag).pivotX = UIUtils.dip2Px(context, 24f)
        findViewById<TextView>(R.id.alralin_dialog_tag).scaleY = 0f
        findViewById<TextView>(R.id.alralin_dialog_tag).pivotY = 0f

        // Scales from the zero set above to 1.54, starting after 480 ms and ending at 1000 ms,
        // once the card has settled.
        val scaleXAnimation = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.alralin_dialog_tag), View.SCALE_X, 1.54f).setDuration(520)
        scaleXAnimation.startDelay = 480
        val scaleYAnimation = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.alralin_dialog_tag), View.SCALE_Y, 1.54f).setDuration(520)
        scaleYAnimation.startDelay = 480

        return listOf(scaleXAnimation, scaleYAnimation)
    }

    override fun bindModel(model: PopupModel) {
        // The fitter gets the current text size, the text, a 260 dp width and a 14 sp floor. A
        // positive result is applied in pixels along with the text. Otherwise the default title is
        // shown at the existing size, even when the model had its own title.
        val title = model.title.ifEmpty { "恭喜！你收到一个现金红包" }
        TextSizeFitter.fitTextSize(findViewById<TextView>(R.id.dialog_redpacket_title)?.textSize?.toInt() ?: 0,
                title,
                UIUtils.dip2Px(context, 260f).toInt(),
                UIUtils.sp2px(14F))
                .takeIf { it.toInt() > 0 }
                ?.let {
                    findViewById<TextView>(R.id.dialog_redpacket_title)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toInt().toFloat())
                    findViewById<TextView>(R.id.dialog_redpacket_title)?.text = title
                }
                ?: run {
                    findViewById<TextView>(R.id.dialog_redpacket_title)?.text = "恭喜！你收到一个现金红包"
                }

        // Uses the same fitting as the title, with an 8 sp floor and the tag's default text.
        val tag = model.tagText.ifEmpty { "提现秒到账" }
        TextSizeFitter.fitTextSize(findViewById<TextView>(R.id.alralin_dialog_tag)?.textSize?.toInt() ?: 0,
                tag,
                UIUtils.dip2Px(context, 260f).toInt(),
                UIUtils.sp2px(8f))
                .takeIf { it.toInt() > 0 }
                ?.let {
                    findViewById<TextView>(R.id.alralin_dialog_tag)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toInt().toFloat())
                    findViewById<TextView>(R.id.alralin_dialog_tag)?.text = tag
                }
                ?: run {
                    findViewById<TextView>(R.id.alralin_dialog_tag)?.text = "提现秒到账"
                }

        findViewById<TextView>(R.id.alralin_dialog_redpacket_money_unit)?.let {
            it.text = model.moneyUnit.ifEmpty { "元" }
        }
        // All entry animators start together here. Calling bindModel again starts a new set and
        // replaces the stored pulse reference.
        createLayoutScaleAnimators().forEach { it.start() }
        createOpenPulseAnimator().also {
            it.start()
            currentAnimator = it
        }
        createTagAnimators().forEach { it.start() }
        createReflectAnimator().start()

        // 数字二次回弹
        val tensDigit: Int = RedUtils.getTensDigit(model.amount * 100)
        val unitDigit: Int = RedUtils.getUnitDigit(model.amount * 100)
        // Builds a 6-digit roll that ends on the target. For target 3 and shuffle [7,1,3,9,0,5,…],
        // removing 3 and putting it first gives [3,7,1,9,0,5,…]; taking 6 and reversing gives
        // [5,0,9,1,7,3]. The target is always last, and the first entry is a different random
        // digit.
        val tensDigits = mutableListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9).apply {
            shuffle()
            remove(tensDigit)
            add(0, tensDigit)
        }.take(6).asReversed()
        val unitDigits = mutableListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9).apply {
            shuffle()
            remove(unitDigit)
            add(0, unitDigit)
        }.take(6).asReversed()
        // The end control point's y of 1.06 lies above 1, so the curve can pass slightly beyond
        // the end value before settling.
        val interpolator = PathInterpolator(0.28f, 0.04f, 0.38f, 1.06f)
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)?.setAnimationDuration(1000)
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)?.setAnimationInterpolator(
            interpolator
        )
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)?.setCharStrategy(
            CharStrategyFactory.create(1.0)
        )
        // The char order is that shuffled sequence, so setting its first char and then the target
        // makes the roll pass through the six digits in that order.
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1).addCharOrder(tensDigits.joinToString(""))
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1).setText(tensDigits.first().toString())
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1).setText(tensDigit.toString())


        // The units digit runs for 1200 ms against 1000 ms for the tens, so it settles 200 ms
        // later.
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.setAnimationDuration(1200)
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.setAnimationInterpolator(
            interpolator
        )
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.setCharStrategy(
            CharStrategyFactory.create(1.0)
        )
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.addCharOrder(unitDigits.joinToString(""))
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.setText(unitDigits.first().toString())
        findViewById<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.setText(unitDigit.toString())

        // The dot is visible only when RedUtils.isUnderTenYuan returns true for the amount times
        // 100.
        findViewById<TextView>(R.id.alralin_dialog_redpacket_money_text_dot)?.visibility = if (!RedUtils.isUnderTenYuan(model.amount * 100)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Calling this starts the dismissal at once: the card fades to 0.2 alpha over 150 ms, is then
     * hidden, and listener.onDismiss runs from onAnimationEnd.
     */
    override fun setCloseListener(listener: RedPacketDialogView.DismissListener) {
        // Clearing both click listeners first keeps further taps from firing while the card fades.
        getCloseView().setOnClickListener(null)
        getOpenView().setOnClickListener(null)
        // 红包收起动画
        findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_ll)
            .animate()
            .alpha(0.2f)
            .setDuration(150)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_ll).visibility = View.GONE
                    listener.onDismiss()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
    }

    override fun getCloseView(): CountDownView {
        return findViewById<CountDownView>(R.id.alralin_dialog_redpacket_close)
    }

    override fun getView(): View {
        return this
    }

    /**
     * Returns the animated card container; this accessor is not part of RedPacketDialogView.
     */
    fun getDialogView(): View {
        return findViewById<RelativeLayout>(R.id.alralin_dialog_redpacket_ll)
    }

    override fun getOpenView(): View {
        return findViewById<FrameLayout>(R.id.fl_alralin_luckycat_open)
    }

    /**
     * The pulse is cancelled for both true and false and is not restarted here; the flag only
     * swaps the open image for the progress bar and back.
     */
    override fun setLoading(isLoading: Boolean) {
        currentAnimator?.cancel()
        findViewById<ImageView>(R.id.alralin_dialog_redpacket_open_text)?.visibility =
            if (isLoading) View.GONE else View.VISIBLE
        findViewById<ProgressBar>(R.id.alralin_dialog_redpacket_open_loading)?.visibility =
            if (isLoading) View.VISIBLE else View.GONE
    }

    override fun stopAnimations() {
        // Stops the close button's countdown and the pulse; the finite entry animators are not
        // kept and run to their end.
        getCloseView().stopCountDown()
        currentAnimator?.cancel()
    }
}
