package com.alralin.nounsdk.proguard.wallet

/** The wallet has shown the new balance. */
interface WalletCallback {
    fun onComplete()
}
