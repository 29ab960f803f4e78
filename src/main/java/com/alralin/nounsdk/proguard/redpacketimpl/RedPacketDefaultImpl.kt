/*
 * Initializes RedManager with the given config in setConfig and then hands every popup request to
 * it, with a new DefaultPopupRepository as the data source. Unlike the other service variants,
 * nothing is answered locally.
 */
package com.alralin.nounsdk.proguard.redpacketimpl

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import app.redpacket.RedPacketService
import com.alralin.nounsdk.proguard.ad.TaskRewardHandler
import com.alralin.nounsdk.proguard.redpacket.PopupService
import popup.DefaultPopupRepository

class RedPacketDefaultImpl : RedPacketService {
    override fun setConfig(config: IRedPacketConfig?) {
        RedManager.init(config)
    }


    override fun showPopup(
        context: Context,
        callback: IRedCallback?,
        withdrawDepend: PopupService,
        excitingAdDepend: TaskRewardHandler
    ) {

        // The false flag is passed the same way in every variant. A fresh repository is built for
        // each call, so no state carries from one popup to the next.
        RedManager.tryShowRedPacket(
            context,
            callback,
            false,
            DefaultPopupRepository(),
            withdrawDepend,
            excitingAdDepend
        )
    }

}
