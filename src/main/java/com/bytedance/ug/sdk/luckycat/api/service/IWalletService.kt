package com.bytedance.ug.sdk.luckycat.api.service

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData

interface IWalletService {
    /** Tells the wallet's listeners the balance again. */
    fun notifyUpdateWallet()

    /** Takes the balance the caller already knows and tells the wallet's listeners. */
    fun notifyUpdateWallet(data: CurrentRewardData)
}
