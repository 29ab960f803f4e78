/*
 * A two-slot variant of the reward card. setupItems keeps up to three rewards and inflates the
 * one-item layout for exactly one reward, or the two-item layout otherwise. It binds only the
 * first two, so a third reward is held in items but never shown. bindRewardViews prefers a
 * non-empty rewardDesc over text built from the amount.
 */
package com.bytedance.ug.sdk.luckycat.impl.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.alralin.nounsdk.noun_lite.R
import app.redpacket.RedUtils

/**
 * 简单的奖励列表卡片 - V2 版本。
 *
 * 与 [CommonRewardListView] 类似，但最多只显示前 2 个 item。
 */
class CommonRewardListViewV2 constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private lateinit var items: List<Reward>

    /**
     * 初始化奖励列表
     *
     * @param items 奖励项列表，超过 2 个时只显示前 2 个
     */
    fun setupItems(items: List<Reward>) {
        // An empty list gets the two-item layout, with both slots then hidden.
        this.items = items.take(3)

        // 根据 item 数量选择对应的布局
        if (this.items.size == 1) {
            // 单个 item 情况：只显示第一个 item
            val view = LayoutInflater.from(context)
                .inflate(R.layout.alralin_luckycat_common_dialog_reward_list_v2_1, null, false)
            addView(view)
        } else {
            // 其他情况：使用两项布局
            val view = LayoutInflater.from(context)
                .inflate(R.layout.alralin_luckycat_common_dialog_reward_list_v2_2, null, false)
            addView(view)
        }

        // 初始化第一个 item
        bindRewardViews(
            this.items.getOrNull(0),
            findViewById<ImageView>(R.id.iv_reward_1),
            findViewById<TextView>(R.id.tv_amount_1),
        )

        // 初始化第二个 item
        bindRewardViews(
            this.items.getOrNull(1),
            findViewById<ImageView>(R.id.iv_reward_2),
            findViewById<TextView>(R.id.tv_amount_2),
        )
    }

    /**
     * 绑定单个奖励项的视图
     *
     * 根据奖励类型设置图标和文本，如果提供了 rewardDesc 则优先使用它
     *
     * @param reward 奖励数据，如果为 null 则隐藏视图
     * @param ivReward 奖励图标视图
     * @param tvAmount 奖励金额/描述视图
     */
    private fun bindRewardViews(
        reward: Reward?,
        ivReward: ImageView?,
        tvAmount: TextView?,
    ) {
        // GONE removes an empty slot from the layout so it takes no space.
        if (reward == null) {
            ivReward?.visibility = GONE
            tvAmount?.visibility = GONE
            return
        }

        // Any type other than rmb and exp leaves the slot's icon and text as inflated.
        when (reward.rewardType) {
            "rmb" -> {
                ivReward?.background =
                    context.getDrawable(R.drawable.alralin_luckycat_unlock_v2_redpack)
                // ifEmpty substitutes only for a zero-length rewardDesc. For example, an empty
                // desc on an rmb reward shows 现金, then the formatted amount, then 元.
                tvAmount?.text = reward.rewardDesc.ifEmpty {
                    "现金${RedUtils.formatAmount(reward.rewardAmount)}元"
                }
            }

            "exp" -> {
                ivReward?.background =
                    context.getDrawable(R.drawable.alralin_luckycat_unlock_v2_exp)
                tvAmount?.text = reward.rewardDesc.ifEmpty {
                    "${reward.rewardAmount}经验值"
                }
            }
        }
    }
}
