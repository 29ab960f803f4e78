/*
 * Defines what every red-packet popup view offers, so callers can treat the styles alike: bind a
 * model, reach the close and open views, toggle loading, stop animations and hear about dismissal.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red

import android.view.View
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.alralin.nounsdk.proguard.model.PopupModel

/**
 * 红包弹窗抽象
 */
interface RedPacketDialogView {

    fun getView(): View

    fun bindModel(model: PopupModel)

    fun setCloseListener(listener: DismissListener)

    fun getCloseView(): CountDownView

    fun getOpenView(): View

    fun setLoading(isLoading: Boolean)

    fun stopAnimations()

    interface DismissListener {
        fun onDismiss()
    }
}
