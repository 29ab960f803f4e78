/*
 * Contract for a red-packet result view: its root view, a countdown close control, an open control
 * and result binding.
 */
package app.redpacket2

import android.view.View
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView

interface RedPacketResultView {
    val view: View

    // 倒计时view
    val closeView: CountDownView
    val openView: View
    fun bindResult(result: RedPacketRewardResult)
}
