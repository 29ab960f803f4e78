/*
 * Holds one red packet result as plain fields. The later constructor parameters default to earlier
 * ones, and the trailing getters only rename fields for callers.
 */
package com.alralin.nounsdk.proguard.model

import java.io.Serializable

/**
 * What opening the red packet gave: the reward, the "done" popup's texts and ad slots, and the
 * take-cash tasks (key and amount in hundredths) it can be withdrawn through.
 */
data class RedDoneResult(
    val code: Int = 0,
    val message: String = "",
    val rewardType: String = "",
    val rewardAmount: Int = 0,
    val popupAmount: Int = 0,
    val redpackRit: Int = 0,
    val adTaskKey: String = "",
    val withdrawText: String = "",
    val withdrawTag: String = "",
    val displayUnit: String = "",
    val displayTitleFirst: String = "",
    val withdrawBtn: String = "",
    val taskKey1Value: String = "",
    val taskKey1Cash: Int = 0,
    val taskKey2Value: String = "",
    val taskKey2Cash: Int = 0,
    val takeCashType: Int = 0,
    val redpackWithdrawRit: Int = 0,
    val popupRewardType: String = "",
    val strategyType: Int = 0,
    val displayRmb: Int = 0,
    val displayGold: Int = 0,
    val currency: String = popupRewardType,
    val amount: Int = popupAmount,
    val title: String = displayTitleFirst,
    val buttonText: String = withdrawText,
    val accountName: String = taskKey1Value,
    val duration: Int = 0,
    val withdrawType: Int = takeCashType,
    val taskId: Long = 0
) : Serializable {
    val moneyUnit get() = displayUnit
    /**
     * amount defaults to popupAmount, so money is popupAmount unless an amount was given.
     */
    val money get() = amount
    val button get() = buttonText
    val withdrawButton get() = withdrawBtn
    /**
     * withDrawType and taskCashType both return withdrawType, which defaults to takeCashType. For
     * example, built with takeCashType 2 and no withdrawType, both give 2.
     */
    val withDrawType get() = withdrawType
    val tagText get() = withdrawTag
    val taskCashType get() = withdrawType
    val takeCashRit get() = redpackWithdrawRit
    val rit get() = redpackRit
    val rewardSource get() = adTaskKey
    /**
     * The first take-cash task is accountName (by default taskKey1Value) with taskKey1Cash; the
     * second reads taskKey2Value and taskKey2Cash directly.
     */
    val firstCashType get() = accountName
    val firstAmount get() = taskKey1Cash
    val secondCashType get() = taskKey2Value
    val secondAmount get() = taskKey2Cash
}
