/*
 * Picks the red-packet popup view for a PopupModel from its dialogStyle field.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red

import android.content.Context
import com.alralin.nounsdk.proguard.model.PopupModel

/**
 * 红包弹窗创建工厂
 */
object RedPacketDialogFactory {

    fun createDialog(model: PopupModel, context: Context): RedPacketDialogView {
        // Style 1 gives the large dialog; 0 and any other value fall back to the normal one.
        return when (model.dialogStyle) {
            0 -> RedPacketNormalDialog(context)
            1 -> RedPacketLargeDialog(context)
            else -> RedPacketNormalDialog(context)
        }
    }
}
