package com.bytedance.ug.sdk.luckycat.api.model

enum class MoneyType { GOLD, RMB }

/** A reward as money: its type, amount (rmb in hundredths), the toast text and the raw answer. */
class RewardMoney {
    var moneyType: MoneyType? = null
    var amount = 0
    var content: String = ""
    var rawData: String = ""
}
