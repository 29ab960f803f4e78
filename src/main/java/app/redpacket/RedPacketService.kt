/*
 * Declares the red packet entry point: a config setter and a popup call.
 */
package app.redpacket

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig
import com.alralin.nounsdk.proguard.ad.TaskRewardHandler
import com.alralin.nounsdk.proguard.redpacket.PopupService

interface RedPacketService {

    /**
     * The empty companion lets extension members be declared on RedPacketService.Companion.
     */
    companion object

    fun setConfig(config: IRedPacketConfig?)

    /**
     * popupService and taskRewardHandler are non-null here.
     */
    fun showPopup(
        context: Context,
        callback: IRedCallback?,
        popupService: PopupService,
        taskRewardHandler: TaskRewardHandler
    )
}
