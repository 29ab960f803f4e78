/*
 * Inflates the large red-packet done layout into this RelativeLayout and serves it through
 * RedDoneView. Callers get the close and open views by id, and setData fills in the title, unit
 * and amount and starts the click animation.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.done

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.model.RedDoneResult
import doneview.RedDoneView

class RedPacketDoneLargeDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), RedDoneView {

    /**
     * Inflation attaches the layout to this view, so it must run before any of the findViewById
     * lookups below can find their ids.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.alralin_luckycat_dialog_red_packet_done_view_large, this)
    }

    override fun getCloseView(): CountDownView = findViewById(R.id.alralin_dialog_redpacket_close)

    override fun getOpenView(): View = findViewById(R.id.alralin_dialog_redpacket_open)

    override fun setData(model: RedDoneResult) {
        findViewById<TextView?>(R.id.dialog_redpacket_done_title)?.text = model.title
        // An empty moneyUnit falls back to the fixed unit "元".
        findViewById<TextView?>(R.id.alralin_dialog_redpacket_money_unit)?.text = (model.moneyUnit.ifEmpty { "元" })
        findViewById<TextView?>(R.id.alralin_dialog_redpacket_done_money_text)?.text = model.money.toString()
        findViewById<LottieAnimationView?>(R.id.alralin_dialog_redpacket_click_lottie)?.playAnimation()
    }

    /**
     * Nothing is reset, so the view keeps whatever setData last wrote.
     */
    override fun reset() {
    }

    override fun getView(): View = this
}
