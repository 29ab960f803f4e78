package com.alralin.nounsdk.proguard.item

/** One amount the wallet offers to withdraw (hundredths) through its take-cash task. */
class WithdrawItem(val amount: Int, val cashTaskKey: String)
