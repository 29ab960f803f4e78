package com.bytedance.ug.sdk.luckycat.api.service

interface IWalletService {
    /** Tells the wallet's listeners the balance again. */
    fun notifyUpdateWallet()
}
