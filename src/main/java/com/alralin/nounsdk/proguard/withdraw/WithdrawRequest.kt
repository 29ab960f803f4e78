package com.alralin.nounsdk.proguard.withdraw

import android.app.Activity
import com.alralin.nounsdk.proguard.redpacket.WithdrawChannel

/** One take-cash request: [amount] in hundredths through the take-cash task [cashType]. */
data class WithdrawRequest(
    val activity: Activity,
    val channel: WithdrawChannel,
    val amount: Int,
    val cashType: String,
    val extraJson: MutableMap<String, String>,
    val source: String
)
