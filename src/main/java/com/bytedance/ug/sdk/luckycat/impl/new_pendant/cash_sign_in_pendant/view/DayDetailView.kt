/*
 * Renders one day cell of a cash sign-in strip: it inflates a day layout into itself, loads the
 * reward icon through LuckyCatConfigManager with the red-packet drawable as placeholder, shows the
 * amount, and styles the day label by comparing day with today and, for today only, the reward
 * status. All rendering runs once from init, so later changes to the fields are not redrawn.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.view

import model.SignInReward
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager

class DayDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    val day: Int, val today: Int, val detail: SignInReward
) : FrameLayout(context, attrs) {
    init {
        // Inflated with a null root, so the layout's own root params are dropped; the explicit
        // MATCH_PARENT params make it fill this frame.
        addView(
            LayoutInflater.from(context)
                .inflate(R.layout.luckycat_cash_sign_in_day, null, false),
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
        render()
    }

    private fun render() {
        LuckyCatConfigManager.getInstance()
            .loadImage(
                detail.rewardUrl,
                findViewById(R.id.icon_iv),
                context.getDrawable(R.drawable.luckycat_cash_sign_in_redpack)
            )
        // amount is given in hundredths of a yuan
        findViewById<TextView>(R.id.amount_tv).text =
            String.format("%.1f", detail.rewardAmount.times(0.01f)) + "元"
        // Today with status 2 looks like a past day (dimmed, claimed label); any other status
        // shows the pending label in red. Later days show their day number in translucent white.
        if (day == today) {
            if (detail.status == 2) {
                findViewById<LinearLayout>(R.id.day_view).alpha = 0.5f
                findViewById<TextView>(R.id.day_tv).text = "已领取"
                findViewById<TextView>(R.id.day_tv).setTextColor(Color.parseColor("#66FFFFFF"))
            } else {
                findViewById<TextView>(R.id.day_tv).text = "待领取"
                findViewById<TextView>(R.id.day_tv).setTextColor(Color.parseColor("#E64949"))
            }
        } else if (day < today) {
            findViewById<LinearLayout>(R.id.day_view).alpha = 0.5f
            findViewById<TextView>(R.id.day_tv).text = "已领取"
            findViewById<TextView>(R.id.day_tv).setTextColor(Color.parseColor("#66FFFFFF"))
        } else {
            findViewById<TextView>(R.id.day_tv).text = "第${day}天"
            findViewById<TextView>(R.id.day_tv).setTextColor(Color.parseColor("#66FFFFFF"))
        }

    }

}
