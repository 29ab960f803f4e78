/*
 * Shows up to three rewards in a card. setupItems keeps the first three rewards, inflates one of
 * three layouts by that count, then binds slots one to three through bindRewardViews. A slot with
 * no reward has its views hidden; otherwise its icon, amount text and tag are set by rewardType. A
 * slot missing from the chosen layout comes back null from findViewById and is skipped by the
 * null-safe calls.
 */
package com.bytedance.ug.sdk.luckycat.impl.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.alralin.nounsdk.noun_lite.R
import app.redpacket.RedUtils

/**
 * 奖励列卡片。
 *
 * 支持展示 1-3 个奖励项，根据传入的奖励项数量选择合适的卡片布局。
 *
 * @param context Android Context
 * @param attrs XML 属性（可选）
 */
class CommonRewardListView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private lateinit var items: List<Reward>

    /**
     * 设置奖励项列表。
     *
     * 数量 1: 使用一项布局显示
     * 数量 2: 使用两项布局显示
     * 其他数量: 使用三项布局，最多显示前三个
     *
     * @param items 奖励项列表
     */
    fun setupItems(items: List<Reward>) {
        // An empty list also falls through to the three-item layout, where all three slots are
        // then hidden.
        this.items = items.take(3)
        if (this.items.size == 1) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.alralin_luckycat_common_dialog_reward_list_1, null, false)
            addView(view)
        } else if (this.items.size == 2) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.alralin_luckycat_common_dialog_reward_list_2, null, false)
            addView(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.alralin_luckycat_common_dialog_reward_list, null, false)
            addView(view)
        }
        val iv1 = findViewById<ImageView>(R.id.iv_reward_1)
        val tvAmount1 = findViewById<TextView>(R.id.tv_amount_1)
        val tvTag1 = findViewById<TextView>(R.id.tv_tag_1)
        bindRewardViews(this.items.getOrNull(0), iv1, tvAmount1, tvTag1, null)
        val iv2 = findViewById<ImageView>(R.id.iv_reward_2)
        val tvAmount2 = findViewById<TextView>(R.id.tv_amount_2)
        val tvTag2 = findViewById<TextView>(R.id.tv_tag_2)
        // Slot one binds no plus icon. Slots two and three each pass the plus icon that
        // bindRewardViews hides when that slot is empty.
        val ivPlus1 = findViewById<ImageView>(R.id.iv_plus_1)
        bindRewardViews(this.items.getOrNull(1), iv2, tvAmount2, tvTag2, ivPlus1)
        val iv3 = findViewById<ImageView>(R.id.iv_reward_3)
        val tvAmount3 = findViewById<TextView>(R.id.tv_amount_3)
        val tvTag3 = findViewById<TextView>(R.id.tv_tag_3)
        val ivPlus2 = findViewById<ImageView>(R.id.iv_plus_2)
        bindRewardViews(this.items.getOrNull(2), iv3, tvAmount3, tvTag3, ivPlus2)
    }

    private fun bindRewardViews(reward: Reward?, ivReward: ImageView?, tvAmount: TextView?, tvTag: TextView?, ivPlus: ImageView?) {
        if (reward == null) {
            ivReward?.isVisible = false
            tvAmount?.isVisible = false
            tvTag?.isVisible = false
            tvTag?.isVisible = false
            ivPlus?.isVisible = false
            return
        }
        // Types other than rmb, exp and drama, including gold, change nothing, so the slot keeps
        // what the inflated layout shows.
        when (reward.rewardType) {
            "rmb" -> {
                ivReward?.background = context.getDrawable(R.drawable.alralin_timer_red_packet_bullet)
                // Only rmb goes through RedUtils.formatAmount; exp and drama print rewardAmount
                // directly with their own unit suffix.
                tvAmount?.text = RedUtils.formatAmount(reward.rewardAmount) + "元"
                tvTag?.isVisible = true
            }

            "exp" -> {
                ivReward?.background = context.getDrawable(R.drawable.alralin_timer_red_packet_exp)
                tvAmount?.text = "${reward.rewardAmount}经验值"
                tvTag?.isVisible = true
            }

            "drama" -> {
                ivReward?.background = context.getDrawable(R.drawable.luckycat_icon_lock)
                tvAmount?.text = "${reward.rewardAmount}集"
                // Drama hides the tag while rmb and exp show it. The tag's text is never set here,
                // so it comes from the layout.
                tvTag?.isVisible = false
            }

            "gold" -> {
            }

        }
    }
}
