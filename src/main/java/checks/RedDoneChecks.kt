package checks

import com.alralin.nounsdk.proguard.model.RedDoneResult

/** The opened red packet names a take-cash task to withdraw it through. */
fun RedDoneResult.canWithdraw() = firstCashType.isNotEmpty()

/** The "done" popup offers a reward ad. */
fun RedDoneResult.needsAdReward() = rit != 0
