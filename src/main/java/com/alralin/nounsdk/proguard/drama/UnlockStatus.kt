package com.alralin.nounsdk.proguard.drama

/** How an episode of the coin mode can be opened, in the order DramaDetailPresenter checks. */
enum class UnlockStatus {
    FREE,
    MEMBERSHIP_FREE,
    AUTO_UNLOCK,
    BUY,
    RECHARGE
}
