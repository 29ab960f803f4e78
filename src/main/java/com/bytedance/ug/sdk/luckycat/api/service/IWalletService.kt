package com.bytedance.ug.sdk.luckycat.api.service

import android.view.View
import com.alralin.nounsdk.proguard.anim.AnimEndCallback
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData

interface IWalletService {
    /** Tells the wallet's listeners the balance again. */
    fun notifyUpdateWallet()

    /** Takes the balance the caller already knows and tells the wallet's listeners. */
    fun notifyUpdateWallet(data: CurrentRewardData)

    /**
     * Tells the wallet's listeners [data] (or asks again when null) as a reward flies in from
     * [view]; [callback] hears when that ends. Nothing is animated here, so it ends at once.
     */
    fun notifyUpdateWallet(data: CurrentRewardData?, view: View, extra: Any?, callback: AnimEndCallback) {
        if (data != null) notifyUpdateWallet(data) else notifyUpdateWallet()
        callback.onAnimEnd()
    }
}
