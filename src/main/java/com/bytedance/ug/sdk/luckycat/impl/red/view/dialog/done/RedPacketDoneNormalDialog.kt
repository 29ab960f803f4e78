/*
 * Fills the normal red-packet done layout from a RedDoneResult and keeps that model so reset can
 * rework the same view later. setData sets the title and the formatted amount. When the model
 * allows withdrawal, it also sets the button text and possibly a tag. Each custom text goes
 * through TextSizeFitter with a width limit and a minimum size. A result above zero applies that
 * pixel size, and anything else falls back to fixed text or the current label. reset hides the tag
 * and tip, picks a fixed button label, and then overrides it with the model's button and tag text
 * where they fit.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.done

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.model.RedDoneResult
import com.alralin.nounsdk.proguard.io.TextSizeFitter
import app.redpacket.RedUtils
import app.redpacket.StatusCodes
import checks.canWithdraw
import checks.needsAdReward
import doneview.RedDoneView

class RedPacketDoneNormalDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), RedDoneView {

    /**
     * Written by setData and read by reset, and null until setData runs, so a reset before any
     * setData changes nothing.
     */
    private var model: RedDoneResult? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.alralin_luckycat_dialog_red_packet_done_view_normal, this)
    }

    override fun getCloseView(): CountDownView = findViewById(R.id.alralin_dialog_redpacket_done_close)

    override fun getOpenView(): View = findViewById(R.id.alralin_dialog_redpacket_done_btn)

    override fun setData(model: RedDoneResult) {
        this.model = model
        val textFitter = TextSizeFitter
        // Starts from the title view's current size in px (0 if the view is missing) and fits
        // model.title into 240dp converted to px, with a 12sp floor.
        val titleSize = textFitter.fitTextSize(findViewById<TextView?>(R.id.dialog_redpacket_done_title)?.textSize?.toInt() ?: 0, model.title, UIUtils.dip2Px(context, 240f).toInt(), UIUtils.sp2px(12f))
        titleSize.takeIf { it > 0 }?.let {
            findViewById<TextView?>(R.id.dialog_redpacket_done_title)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            findViewById<TextView?>(R.id.dialog_redpacket_done_title)?.text = model.title

        } ?: run {
            findViewById<TextView?>(R.id.dialog_redpacket_done_title)?.text = "恭喜！红包入账"
        }
        findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_money_text)?.text = RedUtils.formatAmount(model.amount)

        // Without withdrawal the button keeps the layout's own text; the tag is likewise left
        // untouched.
        if (model.canWithdraw()) {
            val btnSize = textFitter.fitTextSize(findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.textSize?.toInt() ?: 0, model.withdrawButton, UIUtils.dip2Px(context, 240f).toInt(), UIUtils.sp2px(12f))
            btnSize.takeIf { it > 0 }?.let {
                findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
                findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.text = model.withdrawButton
            } ?: run {
                findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.text = "立即提现"
            }

            // Only the idle withdraw type gets the tag text; its visibility is not changed here.
            if (model.withDrawType == StatusCodes.getStatusIdle) {
                findViewById<TextView?>(R.id.alralin_dialog_tag)?.setText(this.resources?.getText(R.string.watching_video_take_cash_out) ?: "")
            }
        }
    }

    override fun reset() {
        model?.let { data ->
            findViewById<TextView?>(R.id.alralin_dialog_tag)?.visibility = View.GONE
            findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_tip)?.visibility = View.GONE
            // The default label is written first, so an empty or unfitting custom button text
            // leaves this label in place at the button's existing size.
            val btnText = if (data.needsAdReward()) {
                "看视频再领最高666金币"
            } else {
                "好的"
            }
            findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.text = btnText

            // Unlike setData, a failed fit has no fallback branch: the label from the step above
            // simply stays.
            if (data.button.isNotEmpty()) {
                val btnSize = TextSizeFitter.fitTextSize(findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.textSize?.toInt() ?: 0, data.button, UIUtils.dip2Px(context, 240f).toInt(), UIUtils.sp2px(12f))
                btnSize.takeIf { it > 0 }?.let {
                    findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
                    findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_btn)?.text = data.button
                }
            }

            if (data.tagText.isNotEmpty()) {
               // The tag uses a separate view from the one hidden above. It is fitted into 100dp
               // with an 8sp floor and is made visible only when a size above zero comes back.
               val tagSize= TextSizeFitter.fitTextSize(findViewById<TextView>(R.id.alralin_tv_dialog_red_done_tag)?.textSize?.toInt() ?: 0, data.tagText,UIUtils.dip2Px(context, 100f).toInt(),UIUtils.sp2px(8f))
                tagSize.takeIf { it > 0 }?.let {
                    findViewById<TextView?>(R.id.alralin_tv_dialog_red_done_tag)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
                    findViewById<TextView?>(R.id.alralin_tv_dialog_red_done_tag)?.text = data.tagText
                    findViewById<TextView?>(R.id.alralin_tv_dialog_red_done_tag)?.visibility = View.VISIBLE
                }

            }
        }
    }

    /**
     * Returns the dialog itself, since it is its own content view.
     */
    override fun getView(): View = this
}
