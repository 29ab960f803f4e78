/*
 * Callback for a wallet dialog's item changes and confirmation.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

import com.alralin.nounsdk.proguard.item.WithdrawItem

interface WalletDialogCallback {
    fun onItemChanged(item: WithdrawItem, isDrawable: Boolean)
    fun onConfirm()
}
