package com.bytedance.ug.sdk.luckycat.api.service

import android.view.View
import com.alralin.nounsdk.proguard.wallet.WalletCallback
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import org.json.JSONObject

interface IWalletService {
    /** Tells the wallet's listeners the balance again. */
    fun notifyUpdateWallet()

    /** Takes the balance the caller already knows and tells the wallet's listeners. */
    fun notifyUpdateWallet(data: CurrentRewardData)

    /** The new balance ([data], or asked again when null) shown from [anchor]; then [callback]. */
    fun notifyUpdateWallet(data: CurrentRewardData?, anchor: View?, extra: JSONObject?, callback: WalletCallback?) {
        if (data != null) notifyUpdateWallet(data) else notifyUpdateWallet()
        callback?.onComplete()
    }
}
