/*
 * Builds a new done-page card from the luckycat dialog classes on each call; although the return
 * type is nullable, the result is never null.
 */
package doneview

import android.content.Context
import com.alralin.nounsdk.proguard.model.RedDoneResult
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.done.RedPacketDoneLargeDialog
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.done.RedPacketDoneNormalDialog

object RedDoneViewFactory {
    /** Strategy 1 gets the large card, any other the normal one. */
    fun create(model: RedDoneResult, context: Context): RedDoneView? =
        if (model.strategyType == 1) RedPacketDoneLargeDialog(context) else RedPacketDoneNormalDialog(context)
}
