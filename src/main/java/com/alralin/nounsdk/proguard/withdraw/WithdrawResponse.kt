package com.alralin.nounsdk.proguard.withdraw

import com.alralin.nounsdk.proguard.redpacket.WithdrawChannel

/** A paid withdrawal: [amount] in hundredths, [orderId] of the payout. */
class WithdrawResponse(private val amount: Int, val type: WithdrawChannel, val orderId: String) {
    fun getAmount() = amount

    override fun toString() = "WithdrawResponse(amount=$amount, type=$type, orderId=$orderId)"
}
