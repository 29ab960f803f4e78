/*
 * Shows the red packet popup while keeping only one in progress at a time. There are three ways
 * in: an automatic show scheduled by init, a direct call to tryShowRedPacket, and
 * tryShowRedpacketByJs with a key. Each path reports the trigger, then claims the shared
 * mHadShownRed guard before building a PopupController. The controller gets a WrapperCallback,
 * which records show, click and close events through WithdrawTracker and then passes them to the
 * caller. When the popup ends, WrapperCallback.onEnd clears the guard and sCurRedPacket, so a
 * later request can show a popup again.
 */
package com.bytedance.ug.sdk.luckycat.api.redpacket

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.redpacket.PopupController
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.ad.TaskRewardHandler
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.redpacket.PopupService
import report.PopupListener
import report.PopupSource
import report.WithdrawTracker
import popup.DefaultPopupRepository
import popup.PopupRepository

object RedManager {

    val TAG = "RedManager"

    /**
     * The caller's callback may be null; tracking and the state reset in onEnd still happen.
     */
    class WrapperCallback(val callback: IRedCallback?) : IRedCallback {
        override fun onClick(type: DialogType, action: String) {
            when (type) {
                // Only OPEN_RED_PACKET clicks are tracked; clicks on other dialog types are only
                // forwarded.
                DialogType.OPEN_RED_PACKET -> WithdrawTracker.reportOpenRedPacketClick(action)
                else -> {}
            }
            callback?.onClick(type, action)
        }

        override fun onCloseClick(type: DialogType) {
            when (type) {
                DialogType.OPEN_RED_PACKET -> WithdrawTracker.reportOpenRedPacketClose()
                DialogType.CASH_GET -> WithdrawTracker.reportCashGetClose()
                DialogType.CASH_WITHDRAW -> WithdrawTracker.reportCashWithdrawClose()
                else -> {}
            }
            callback?.onCloseClick(type)
        }

        override fun onDismiss(type: DialogType) {
            callback?.onDismiss(type)
        }

        override fun onEnd(status: EndStatus) {
            // The caller is notified before the guard is cleared, so a tryShowRedPacket started
            // synchronously from this callback finds mHadShownRed still true and gets
            // STATUS_SHOWING.
            callback?.onEnd(status)
            WithdrawTracker.reportEnd(status)
            mHadShownRed = false
            sCurRedPacket = null
        }

        override fun onOpenClick() {
            WithdrawTracker.reportOpenClick()
            callback?.onOpenClick()
        }

        override fun onShow(type: DialogType) {
            when (type) {
                DialogType.OPEN_RED_PACKET -> WithdrawTracker.reportOpenRedPacketShow()
                DialogType.CASH_GET -> WithdrawTracker.reportCashGetShow()
                DialogType.CASH_WITHDRAW -> WithdrawTracker.reportCashWithdrawShow()
                DialogType.SPIDER_GET -> WithdrawTracker.reportSpiderGetShow()
                else -> {}
            }
            callback?.onShow(type)
        }
    }


    /**
     * The popup currently running; set by both show paths and cleared in WrapperCallback.onEnd.
     */
    var sCurRedPacket: PopupController? = null
    /**
     * Only WrapperCallback.onEnd sets this back to false.
     */
    private var mHadShownRed = false //标记一次生命周期内是否已经弹窗过
    /**
     * Bound to the main looper, so the delayed auto-show in init runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    fun init(config: IRedPacketConfig?) {
        if (config?.autoShowRedPacket() == true) {
            // Runs 200 ms later with isAutoRequest true, so the trigger source is SDK_INIT.
            mHandler.postDelayed({
                tryShowRedPacket(LuckyCatConfigManager.getInstance().appContext, LuckyCatConfigManager.getInstance().callback, true)
            }, 200)
        }
    }

    /**
     * 重复弹框判定
     */
    private fun checkDuplicated(): Boolean {
        Logger.d(TAG, "tryShowRed")
        // Checking and setting happen in one step, so the first caller claims the slot and later
        // callers are skipped until onEnd.
        if (mHadShownRed) {
            Logger.d(TAG, "had shown, skip")
            return true
        }
        mHadShownRed = true
        return false
    }

    /**
     * 采用 SDK 内部抽象的接口实现弹框
     */
    fun tryShowRedPacket(
        context: Context,
        callback: IRedCallback?,
        isAutoRequest: Boolean = false,
        redPacketRepository: PopupRepository = DefaultPopupRepository(),
        withdrawService: PopupService = ServiceManager.getInstance().getService(PopupService::class.java),
        excitingAdService: TaskRewardHandler = ServiceManager.getInstance().getService(TaskRewardHandler::class.java)
    ) {
        Logger.d(TAG, "tryShowRedPacket")
        val source = if (isAutoRequest) PopupSource.SDK_INIT else PopupSource.DEV_API
        val listener = PopupListener(source)
        // The trigger is reported before the duplicate check, so skipped attempts are counted too.
        WithdrawTracker.reportTrigger(source.name)
        if (!checkDuplicated()) {
            // Default arguments are evaluated on each call, so the services are looked up again
            // through ServiceManager every time.
            sCurRedPacket = PopupController(
                context,
                false,
                WrapperCallback(callback),
                listener,
                redPacketRepository,
                withdrawService,
                excitingAdService
            )
            sCurRedPacket?.start()
        } else {
            // A skipped request goes to the raw callback, not a WrapperCallback, so nothing is
            // tracked and the guard stays set.
            callback?.onEnd(EndStatus.STATUS_SHOWING)
        }
    }


    /**
     * @param readKey 开红包的key，通过JSB协议透传
     */
    fun tryShowRedpacketByJs(readKey: String, callback: IRedCallback?) {
        Logger.d(TAG, "tryShowRedpacketByJs")
        val source = PopupSource.JSB_FORCE
        val listener = PopupListener(source)
        WithdrawTracker.reportTrigger(source.name)
        if (!checkDuplicated()) {
            // Always uses the app context and a new DefaultPopupRepository; the service arguments
            // are not passed here.
            sCurRedPacket = PopupController(
                LuckyCatConfigManager.getInstance().appContext,
                true,
                WrapperCallback(callback),
                listener,
                DefaultPopupRepository()
            )
            // Starts with requestDetail(readKey) instead of start().
            sCurRedPacket?.requestDetail(readKey)
        } else {
            callback?.onEnd(EndStatus.STATUS_SHOWING)
        }
    }
}
