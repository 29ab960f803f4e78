package com.bytedance.ug.sdk.luckycat.api.callback

/**
 * Wallet balance: gold coins and rmb in hundredths (1234 is 12.34 yuan), and the user's level
 * when the answer carried it.
 */
data class CurrentRewardData(val gold: Int, val rmb: Int, val userLevel: UserLevel? = null)
