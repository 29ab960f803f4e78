package com.alralin.nounsdk.proguard.redpacket

import com.alralin.nounsdk.proguard.withdraw.WithdrawCallback
import com.alralin.nounsdk.proguard.withdraw.WithdrawRequest

/** Withdraws the red packet: the first take-cash request, then the second one when given. */
interface PopupService {
    fun withdraw(request: WithdrawRequest, second: WithdrawRequest?, callback: WithdrawCallback)
}
