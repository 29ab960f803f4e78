package com.bytedance.ug.sdk.luckycat.api.model

import java.io.Serializable

/** The reward a red packet's follow-up task paid, as its result dialog shows it. */
class RedPacketRewardResult : Serializable {
    var currentAmount: Int = 0
    var rewardType: String = ""
    var displayBtn: String = ""
    var displayUnit: String = ""
    var displayTitleFirst: String? = null
    var displayTitleSecond: String = ""
    var displayTitleThird: String = ""
    var taskStrategyType: Int? = null
    var rewardTotalGoldAmount: Int = 0
    var rewardTotalAmount: Int = 0
}
