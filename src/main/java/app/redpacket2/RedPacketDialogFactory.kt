/*
 * Builds the red-packet reward result view from the reward model and a context. Callers receive it
 * through the RedPacketResultView interface, not the concrete dialog class.
 */
package app.redpacket2

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.result.RedPacketResultLargeResultDialog

object RedPacketDialogFactory {
    fun createDialog(model: RedPacketRewardResult, context: Context): RedPacketResultView {
        // every strategy type currently gets the large result dialog
        return when {
            model.taskStrategyType == 1 -> {
                RedPacketResultLargeResultDialog(context)
            }
            else -> RedPacketResultLargeResultDialog(context)
        }
    }
}
