/*
 * Fills a large red-packet result card and shows it with a pop-in animation. The layout is
 * inflated into this view in init, so bindResult only works on a fully built instance. bindResult
 * copies the title, unit, amount and button text from a RedPacketRewardResult into child views,
 * then starts scale animators on the packet container. Every child lookup goes through
 * findCachedView, which keeps findViewById results in a map keyed by id. The view getters hand the
 * root, the close countdown and the open button to callers of RedPacketResultView.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.result

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.ug.sdk.luckycat.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.io.TextSizeFitter

import app.redpacket2.RedPacketResultView

class RedPacketResultLargeResultDialog @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), RedPacketResultView {
    init {
        LayoutInflater.from(context).inflate(R.layout.alralin_luckycat_dialog_red_packet_result_view_large, this)
    }

    override val view: View get() {
        return this
    }

    override fun bindResult(model: RedPacketRewardResult) {
        // A null model title stays null, and only an empty string is replaced by the fixed
        // fallback title.
        val displayTitleFirst = model.displayTitleFirst?.let { if (it.isEmpty()) "超幸运！再得惊喜红包" else it }

        // The fitted size is computed from the title view's current pixel size (0 when the view is
        // absent), the title text, a 200dp width and 14sp.
        val textSize = TextSizeFitter.fitTextSize(
                (findCachedView(R.id.dialog_redpacket_title) as TextView?)?.textSize?.toInt() ?: 0,
                displayTitleFirst, UIUtils.dip2Px(context, 200f).toInt(), UIUtils.sp2px(14f))
        // If the fitted size is not positive, the model title is dropped and the fallback title is
        // shown at the view's existing size.
        if (textSize.toInt() > 0) {
            (findCachedView(R.id.dialog_redpacket_title) as TextView?)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            (findCachedView(R.id.dialog_redpacket_title) as TextView?)?.text = displayTitleFirst
        } else {
            (findCachedView(R.id.dialog_redpacket_title) as TextView?)?.text = "超幸运！再得惊喜红包"
        }

        (findCachedView(R.id.alralin_dialog_redpacket_money_unit) as TextView?)?.text =
                model.rewardType.let { if (it.isEmpty()) "元" else it }

        (findCachedView(R.id.alralin_dialog_redpacket_done_money_text) as TextView?)?.text = "${model.currentAmount}"
        (findCachedView(R.id.alralin_dialog_redpacket_open_text) as TextView?)?.text = model.displayBtn

        // Each bind restarts the pop-in, because createPulseAnimators first resets the container's
        // scale to 0.
        createPulseAnimators().forEach { it.start() }
    }

    /**
     * Hides the container at scale 0, then builds one 400ms animator per axis from the same
     * keyframes. Scale peaks at 1.19 at 55% of the duration, falls to 1.05 at 77.5% and ends at
     * 1.09, so the card finishes slightly larger than its layout size. The caller must start the
     * animators.
     */
    private fun createPulseAnimators(): List<Animator> {
        // 设置出生动画
        (findCachedView(R.id.alralin_dialog_redpacket_rl) as RelativeLayout).scaleX = 0f
        (findCachedView(R.id.alralin_dialog_redpacket_rl) as RelativeLayout).scaleY = 0f

        val animatorScaleX0 = Keyframe.ofFloat(0f, 0f)
        val animatorScaleX1 = Keyframe.ofFloat(0.55f, 1.19f)
        val animatorScaleX2 = Keyframe.ofFloat(0.775f, 1.05f)
        val animatorScaleX3 = Keyframe.ofFloat(1f, 1.09f)

        val animatorScaleXValues = PropertyValuesHolder.ofKeyframe(View.SCALE_X, animatorScaleX0, animatorScaleX1, animatorScaleX2, animatorScaleX3)
        val animatorScaleYValues = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, animatorScaleX0, animatorScaleX1, animatorScaleX2, animatorScaleX3)

        // Both animators target the same container and have equal durations, so when started
        // together X and Y stay in step.
        val destinationScaleXAnimatr = ObjectAnimator.ofPropertyValuesHolder(findCachedView(R.id.alralin_dialog_redpacket_rl), animatorScaleXValues).setDuration(400)
        val destinationScaleYAnimatr = ObjectAnimator.ofPropertyValuesHolder(findCachedView(R.id.alralin_dialog_redpacket_rl), animatorScaleYValues).setDuration(400)

        return mutableListOf<Animator>().apply {
            add(destinationScaleXAnimatr)
            add(destinationScaleYAnimatr)
        }

    }

    /**
     * A lookup that finds nothing stores null, and because get then returns null, findViewById
     * runs again on the next call for that id.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        val view = viewCache?.get(id)
        return view ?: run {
            findViewById<View>(id).also { viewCache?.put(id, it) }
        }
    }

    /**
     * Created lazily on the first lookup and kept for the life of this view.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun getDialogView(): View {
        return findCachedView(R.id.alralin_dialog_redpacket_rl) as RelativeLayout
    }

    /**
     * The cast throws if the id resolves to null or to a view that is not a CountDownView.
     */
    override val closeView: CountDownView get() {
        return findCachedView(R.id.alralin_dialog_redpacket_close) as CountDownView
    }

    /**
     * The !! makes a missing open view throw instead of returning null.
     */
    override val openView: View get() {
        return findCachedView(R.id.fl_alralin_luckycat_open)!!
    }

}
