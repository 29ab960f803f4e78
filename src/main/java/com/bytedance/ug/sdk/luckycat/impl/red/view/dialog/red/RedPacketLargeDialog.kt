/*
 * A RelativeLayout that inflates a red-packet popup and fills it from a PopupModel. bindModel sets
 * the title, unit and open text, starts a keyframed pop-in on the inner container, and rolls two
 * RollingTextView digits to the amount's tens and unit digits. setCloseListener does not just
 * store a listener: it disables the buttons, fades the container, hides it and then calls
 * onDismiss. Every view lookup goes through findCachedView, which keeps findViewById results in a
 * map keyed by id.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview.RollingTextView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.model.PopupModel
import com.alralin.nounsdk.proguard.io.TextSizeFitter
import app.redpacket.RedUtils
import charstrategy.CharStrategyFactory

class RedPacketLargeDialog @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes),
    RedPacketDialogView {

    /**
     * The layout is inflated into this view itself, so every id below resolves against that
     * layout.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.alralin_luckycat_dialog_red_packet_view_large, this)
    }

    /**
     * Returns unstarted scale animators for the container so the caller decides when they run.
     */
    private fun createScaleAnimators(): List<Animator> {
        // The container is zeroed first so it does not show at full size before the animators
        // start.
        findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_rl).scaleX = 0f
        findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_rl).scaleY = 0f
        // Over 400 ms the scale goes from 0 to 1.19 at 220 ms, falls back to 1.05 at 310 ms, and
        // settles at 1.09 at 400 ms, giving an overshoot-and-bounce pop.
        val pvhX = PropertyValuesHolder.ofKeyframe(
            View.SCALE_X,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.55f, 1.19f),
            Keyframe.ofFloat(0.775f, 1.05f),
            Keyframe.ofFloat(1f, 1.09f)
        )

        val pvhY = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.55f, 1.19f),
            Keyframe.ofFloat(0.775f, 1.05f),
            Keyframe.ofFloat(1f, 1.09f)
        )

        val scaleXAnim =
            ObjectAnimator.ofPropertyValuesHolder(findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_rl), pvhX)
                .setDuration(400)
        val scaleYAnim =
            ObjectAnimator.ofPropertyValuesHolder(findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_rl), pvhY)
                .setDuration(400)

        val animatorSet: MutableList<Animator> = ArrayList()

        animatorSet.add(scaleXAnim)
        animatorSet.add(scaleYAnim)
        return animatorSet
    }

    /**
     * The order matters. The title is sized first, the pop-in scale starts next, and then the
     * digit views are configured and rolled.
     */
    override fun bindModel(model: PopupModel) {
        val text = model.title.ifEmpty { "恭喜你，收到一个现金红包" }
        // The fitter is given the title's current size in px, the text, a 200 dp width and 14 sp.
        // A result of zero or less is treated as no fit.
        val measuredTextSize = TextSizeFitter.fitTextSize(
            findCachedView<TextView>(R.id.dialog_redpacket_title)?.textSize?.toInt() ?: 0,
            text,
            UIUtils.dip2Px(context, 200f).toInt(),
            UIUtils.sp2px(14f)
        ).takeIf { it.toInt() > 0 }
        // On a fit, the fitted px size and the model's text are applied. Otherwise the size is
        // left alone and the default title is shown, even when the model's title was not empty.
        measuredTextSize?.toInt()?.let {
            findCachedView<TextView>(R.id.dialog_redpacket_title)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            findCachedView<TextView>(R.id.dialog_redpacket_title)?.text = text
        } ?: let {
            findCachedView<TextView>(R.id.dialog_redpacket_title)?.text = "恭喜你，收到一个现金红包"
        }

        // An empty unit falls back to "元".
        findCachedView<TextView>(R.id.alralin_dialog_redpacket_money_unit)?.text = model.moneyUnit
            .takeIf { it.isNotEmpty() } ?: "元"
        findCachedView<TextView>(R.id.alralin_dialog_redpacket_open_text)?.text = model.openText

        createScaleAnimators().forEach {
            it.start()
        }


        // Both digits are taken from the amount multiplied by 100.
        val inToTenFen = RedUtils.getTensDigit(model.amount.times(100))
        val inToFen = RedUtils.getUnitDigit(model.amount.times(100))

        // six shuffled digits ending in the target digit, rolled through by each text view
        val digits1 = mutableListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        digits1.shuffle()
        // remove drops the target digit by value, not by index. After insertion at the front, the
        // ten digits stay distinct and the target is at index 0.
        digits1.remove(inToTenFen)
        digits1.add(0, inToTenFen) // put target to index 0
        // Take six and reverse, so the target ends the order. For example, [7,3,9,0,5,2,…] with
        // target 7 gives [2,5,0,9,3,7]. The first element, here 2, is the start digit.
        val randomList1 = digits1.take(6).asReversed()


        val digits2 = mutableListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        digits2.shuffle()
        digits2.remove(inToFen)
        digits2.add(0, inToFen) // put target to index 0
        val randomList2 = digits2.take(6).asReversed()

        val cubicBezier =
            PathInterpolator(0.28f, 0.04f, 0.38f, 1.06f)

        // Each digit view gets the same easing. The second view runs 1200 ms against 1000 ms, so
        // the unit digit settles after the tens digit.
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)?.setAnimationDuration(1000)
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)?.setAnimationInterpolator(cubicBezier)
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)?.charStrategy =
            CharStrategyFactory.create(1.0)
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)
            .addCharOrder(randomList1.joinToString(""))
        // Setting the start digit and then the target makes the view roll through the custom char
        // order toward the target.
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1)
            .setText(randomList1.first().toString())
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text1).setText(inToTenFen.toString())


        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.setAnimationDuration(1200)
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.setAnimationInterpolator(cubicBezier)
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.charStrategy =
            CharStrategyFactory.create(1.0)
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)
            ?.addCharOrder(randomList2.joinToString(""))
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)
            ?.setText(randomList2.first().toString())
        findCachedView<RollingTextView>(R.id.alralin_dialog_redpacket_money_text2)?.setText(inToFen.toString())

        // The dot is shown only when RedUtils.isUnderTenYuan is true for the amount multiplied by
        // 100.
        findCachedView<TextView>(R.id.alralin_dialog_redpacket_money_text_dot)?.visibility =
            if (RedUtils.isUnderTenYuan(model.amount.times(100))) VISIBLE else GONE
    }

    /**
     * Calling this starts the dismissal at once. Clicks on both buttons are cleared and the close
     * view is hidden, which stops repeat dismissal during the fade.
     */
    override fun setCloseListener(listener: RedPacketDialogView.DismissListener) {
        getCloseView().setOnClickListener(null)
        getOpenView().setOnClickListener(null)
        getCloseView().visibility = GONE
        // A 150 ms fade to 0.2 alpha. The container is set to GONE instead of finishing the fade
        // to zero.
        findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_rl).animate().alpha(0.2f).setDuration(150)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                // onDismiss runs only when the fade ends. A cancelled fade hides nothing and does
                // not notify the listener.
                override fun onAnimationEnd(animation: Animator?) {
                    findCachedView<RelativeLayout>(R.id.alralin_dialog_redpacket_rl).visibility = GONE
                    listener.onDismiss()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

            })
    }

    /**
     * The dialog host gets this layout itself as the view to show.
     */
    override fun getView(): View = this

    override fun getCloseView(): CountDownView = findCachedView(R.id.alralin_dialog_redpacket_close)

    /**
     * Exposes the inner container that the scale and fade animations run on.
     */
    val dialogView: View
        get() = findCachedView(R.id.alralin_dialog_redpacket_rl)

    override fun getOpenView(): View = findCachedView(R.id.fl_alralin_luckycat_open)

    /**
     * The open text and the progress bar are always set opposite, so only one of them is visible.
     */
    override fun setLoading(isLoading: Boolean) {
        findCachedView<TextView>(R.id.alralin_dialog_redpacket_open_text)?.visibility =
            if (isLoading) GONE else VISIBLE
        findCachedView<ProgressBar>(R.id.alralin_dialog_redpacket_open_loading)?.visibility =
            if (isLoading) VISIBLE else GONE
    }

    /**
     * Only the close view's countdown is stopped. The scale and rolling animations started in
     * bindModel are not touched here.
     */
    override fun stopAnimations() {
        getCloseView().stopCountDown()
    }

    /**
     * Created lazily by findCachedView and never cleared, so it holds views for the life of this
     * layout.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 找缓存的view
     */
    fun <T : View?> findCachedView(id: Int): T {
        // An id whose lookup found nothing is stored as null and looked up again on the next call.
        // The cast to T is unchecked, so a wrong type fails where the caller uses the view.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T
    }
}
