/*
 * Decides how a blocked drama episode gets unlocked and runs that unlock flow. getUnlockStatus
 * compares the requested episode count with the free, unlocked and member-free counts in skitInfo
 * and with the wallet balance in the drama's price currency. Depending on the result, the callback
 * is completed at once, a server unlock is requested, or a purchase or recharge page opens and the
 * callback waits for a DrawerEndEvent from EventCenter. loadSkitInfo refreshes skitInfo and user
 * info, retrying until both succeed, and most flows run it before completing the callback. d
 * registers for events and publishes the presenter through DramaHolder; a() reverses both.
 */
package com.alralin.nounsdk.proguard.drama

import login.LoginManager
import android.widget.Toast
import app.settings.BootSettingsManager
import app.settings.LocalSettings
import app.settings.PendantManager
import app.settings.PendantRefreshCallback
import app.settings.PreloadCallback
import bridge.DramaHolder
import bridge.DramaSession
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.core.business.base.f_2
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.browser.PagePreloader
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.proguard.eventbus.Event
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.proguard.eventbus.EventListener
import com.alralin.nounsdk.proguard.kt.EventTracker
import event.DrawerEndEvent
import org.json.JSONObject
import unlock.UnlockReason
import kotlin.math.max
import kotlin.math.min

class DramaDetailPresenter : f_2<DramaDetailContract.DramaDetailView>(),
    DramaDetailContract.DramaDetailPresenter, DramaSession, EventListener {

    /**
     * FREE and MEMBERSHIP_FREE complete the callback at once and AUTO_UNLOCK goes to the server;
     * BUY and RECHARGE open a page and leave the callback stored until onEvent handles it.
     */
    private fun handleUnlockStatus(requiredUnlockCount: Int, callback: IDPDramaListener.Callback) {
        when (getUnlockStatus(requiredUnlockCount)) {
            UnlockStatus.FREE -> {
                callback.onDramaRewardArrived()
            }
            UnlockStatus.MEMBERSHIP_FREE -> {
                reportUnlockType("vip_unlock")
                callback.onDramaRewardArrived()
                a.showUnlockDialog(UnlockReason.MembershipFree())
            }
            // getUnlockStatus returns AUTO_UNLOCK only from inside skitInfo?.let, so skitInfo is
            // non-null on this branch.
            UnlockStatus.AUTO_UNLOCK -> requestUnlock(
                skitInfo!!.dramaId,
                requiredUnlockCount,
                callback
            )
            UnlockStatus.BUY -> openPurchase(callback)
            UnlockStatus.RECHARGE -> openRecharge(callback)
            else -> a.finish()
        }
    }

    /**
     * A successful unlock reloads skit info before completing the callback, so the unlock progress
     * and price already reflect the new unlock. A failure falls back to the purchase page, which
     * stores the callback for a later DrawerEndEvent.
     */
    private fun requestUnlock(
        drama: Long,
        requiredUnlockCount: Int,
        callback: IDPDramaListener.Callback
    ) {
        a.showMessage("解锁中，请稍后")
        DramaRequester.unlockDrama(drama, requiredUnlockCount, object : UnlockCallback {
            override fun onSuccess(`object`: JSONObject?) {
                loadSkitInfo(drama) {
                    reportUnlockType("vc_unlock")
                    callback.onDramaRewardArrived()
                    a.showLoading()
                    // The amount comes from the reloaded skitInfo and is 0 if the price is
                    // missing.
                    a.showUnlockDialog(UnlockReason.VideoUnlockReward(skitInfo?.price?.amount ?: 0))
                }
            }

            override fun onFail(code: Int, msg: String) {
                openPurchase(callback)
                a.showLoading()
            }
        })
    }

    private fun openPurchase(callback: IDPDramaListener.Callback) {
        // Kept until a DrawerEndEvent arrives, which completes or drops it after the page
        // closes.
        this.callback = callback
        RewardSDK.browserService()?.openSchema(a.getActivity(), SchemaModel.Builder().setUrl(skitInfo!!.purchaseUrl).build())
    }

    /**
     * The unlock types reported in this class are "vip_unlock", "vc_unlock" and "ad_unlock".
     */
    private fun reportUnlockType(unlockType: String) {
        val payload = JSONObject()
        payload.put("unlockType", unlockType)
        EventTracker.report("video_unlock_type", payload)
    }

    /**
     * This works like openPurchase but opens the recharge URL, and the callback waits in the same
     * way.
     */
    private fun openRecharge(callback: IDPDramaListener.Callback) {
        this.callback = callback
        RewardSDK.browserService()?.openSchema(a.getActivity(), SchemaModel.Builder().setUrl(skitInfo!!.rechargeUrl).build())
    }

    /**
     * The first matching rule wins. For example, with freeCount 5, unlockedCount 8,
     * memberFreeCount 20, price 10 and balance 30: count 8 gives FREE; count 12 gives
     * MEMBERSHIP_FREE for a member; for anyone else it gives AUTO_UNLOCK if autoUnlockConsume is
     * on, otherwise BUY.
     */
    private fun getUnlockStatus(requiredUnlockCount: Int): UnlockStatus {
        val info = LoginManager.userInfo
        val isVip = info?.isMember ?: false
        // RECHARGE stays the result while skitInfo has not loaded.
        var status: UnlockStatus = UnlockStatus.RECHARGE
        skitInfo?.let {
            // Only the first wallet account in the drama's price currency counts; with no such
            // account the balance is 0.
            val account = LoginManager.userInfo?.walletInfo?.firstOrNull { account -> account.currency == it.price.currencyType }
            val coin = account?.amount ?: 0
            val enough = coin >= it.price.amount
            status = when {
                requiredUnlockCount <= max(it.freeCount, it.unlockProgress.unlockedCount) -> UnlockStatus.FREE
                isVip && requiredUnlockCount <= it.memberFreeCount -> UnlockStatus.MEMBERSHIP_FREE
                enough && LocalSettings.autoUnlockConsume -> UnlockStatus.AUTO_UNLOCK
                enough -> UnlockStatus.BUY
                else -> UnlockStatus.RECHARGE
            }
        }
        NounLogger.d(TAG, "getUnlockStatus $requiredUnlockCount $status")
        return status
    }

    override fun resumeBlockedUnlock() {
    }

    /**
     * Preview blocks only when the episode is free for members.
     */
    override fun isNeedBlockForPreview(requiredUnlockCount: Int): Boolean {
        return getUnlockStatus(requiredUnlockCount) == UnlockStatus.MEMBERSHIP_FREE
    }

    override fun isNeedBlockForUnlock(requiredUnlockCount: Int): Boolean {
        NounLogger.d(TAG, "isNeedBlockForUnlock")
        // Any status other than FREE blocks unlocking, including MEMBERSHIP_FREE.
        return getUnlockStatus(requiredUnlockCount) != UnlockStatus.FREE
    }

    override fun isNeedBlockForGallery(requiredUnlockCount: Int): Boolean {
        NounLogger.d(TAG, "isNeedBlockForGalary")
        val status = getUnlockStatus(requiredUnlockCount)
        // Gallery blocks unless the episode is FREE or MEMBERSHIP_FREE.
        return status != UnlockStatus.FREE && status != UnlockStatus.MEMBERSHIP_FREE
    }

    /**
     * The result is the largest of freeCount, unlockedCount and memberFreeCount, clamped to
     * 0..total, and is 0 before onDramaChanged sets drama. For example, total 40, free 5, unlocked
     * 8, memberFree 20 gives 20, whether or not the user is a member.
     */
    override fun getRequiredUnlockCount(): Int {
        val total = drama?.total ?: return 0
        val free = skitInfo?.freeCount ?: 0
        val maxFree: Int = max(free, skitInfo?.unlockProgress?.unlockedCount ?: 0)
        val unlockCountPanel: Int = max(maxFree, skitInfo?.memberFreeCount ?: 0)
        return unlockCountPanel.coerceAtLeast(0)
            .coerceAtMost(total)
    }

    /**
     * This is null until the first successful loadSkitInfo.
     */
    override val session get() = skitInfo

    /**
     * Runs after each drama change and hands each URL that is present to PagePreloader.
     */
    private fun openUrlsInBrowser() {
        skitInfo?.purchaseUrl?.let {
            PagePreloader.instance.preload(
                it
            )
        }
        skitInfo?.rechargeUrl?.let {
            PagePreloader.instance.preload(
                it
            )
        }
    }

    /**
     * Returns the last count passed to unlockDramaReward, or -1 before any.
     */
    override val code: Int? get() {
        return blockedUnlockIndex
    }

    /**
     * onEvent receives DrawerEndEvent only while this registration is active.
     */
    override fun d(view: DramaDetailContract.DramaDetailView?) {
        super.d(view)
        EventCenter.getInstance().register(this)
        DramaHolder.current = this
    }

    override fun a() {
        super.a()
        EventCenter.getInstance().unregister(this)
        DramaHolder.current = null
    }


    /**
     * The stored count lets action 4 in onEvent run handleUnlockStatus again after skit info
     * reloads.
     */
    override fun unlockDramaReward(i: Int, requiredUnlockCount: Int, callback: IDPDramaListener.Callback) {
        NounLogger.d(TAG, "onDramaBlocked")
        blockedUnlockIndex = requiredUnlockCount
        handleUnlockStatus(requiredUnlockCount, callback)
    }

    /**
     * Without user info it finishes immediately. Otherwise the starting episode is min(panel
     * count, drama.index) clamped to 1..total; for example, panel 20 and index 7 give 7, and panel
     * 0 with index 3 gives 1.
     */
    override fun onDramaChanged(drama: DPDrama) {
        if (LoginManager.userInfo == null) {
            Toast.makeText(a.context, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show()
            a?.finish()
            return
        }
        this.drama = drama
        loadSkitInfo(drama.id) {
            val unlockCountPanel = getRequiredUnlockCount()
            val unlockCount: Int = min(unlockCountPanel, drama.index)
                .coerceAtLeast(1)
                .coerceAtMost(drama.total)
            a.onDramaIndexChanged(drama.id, unlockCount)
            a?.showLoading()
            openUrlsInBrowser()
        }
    }

    /**
     * Fires on the tick that crosses into the last 5 seconds of the same episode, and skips the
     * last episode. For example, duration 60000, lastTime 54000 and position 55500 fire; on the
     * next tick lastTime is 55500, which is less than 5000 from the end, so it does not repeat.
     */
    override fun onPlayProgress(position: Long, duration: Long, requiredUnlockCount: Int) {
        if (currentIndex == requiredUnlockCount && duration - lastTime > 5000 && duration - position <= 5000) {
            if (requiredUnlockCount != (drama?.total ?: 0)
                && getUnlockStatus(requiredUnlockCount + 1) == UnlockStatus.AUTO_UNLOCK
            ) {
                EventTracker.logEvent("vc_unlock_toast_show")
                a.showUnlockDialog(
                    UnlockReason.AutoUnlock(
                        skitInfo?.price?.amount ?: 0
                    )
                )
            }
        }
        // Both values are updated on every tick, so the crossing check always compares with the
        // previous tick.
        lastTime = position
        currentIndex = requiredUnlockCount
    }

    /**
     * skitInfo is replaced before user info refreshes, so the callback sees fresh skit info and a
     * fresh wallet. Any failure schedules the same call again through runWhenReady, so the
     * callback runs only after both steps succeed; this code sets no retry limit.
     */
    fun loadSkitInfo(drama: Long, callback: () -> Unit) {
        a.showMessage("加载中")
        DramaRequester.queryDramaInfo(drama, object : DramaInfoCallback {
            override fun onSuccess(skitInfo: SkitInfo) {
                this@DramaDetailPresenter.skitInfo = skitInfo
                LoginManager.refreshUserInfo {
                    a.showLoading()
                    if (it) {
                        callback()
                    } else {
                        a.runWhenReady {
                            loadSkitInfo(drama, callback)
                        }
                    }
                }
            }

            override fun onFail(code: Int, msg: String) {
                a.showLoading()
                a.runWhenReady {
                    loadSkitInfo(drama, callback)
                }
            }
        })
    }

    /**
     * Only DrawerEndEvent is handled, and only while a callback is stored. Action 2 completes as a
     * video unlock, 3 as an ad unlock, 4 checks the status again for the blocked count, 5 restarts
     * at episode 1, and any other value sets needFinish.
     */
    override fun onEvent(event: Event?) {
        if (event is DrawerEndEvent) {
            if (callback == null) {
                NounLogger.e(TAG, "got DrawerEndEvent but no callback? $event")
                return
            }
            when (event.action) {
                2 -> {
                    // The callback is copied because it is set to null at the end of this method,
                    // before the reload finishes.
                    val cb = callback
                    val info = this.skitInfo
                    if (info != null) {
                        loadSkitInfo(info.dramaId) {
                            reportUnlockType("vc_unlock")
                            cb?.onDramaRewardArrived()
                            a.showUnlockDialog(UnlockReason.VideoUnlock(skitInfo?.price?.amount ?: 0))
                        }
                    } else {
                        Toast.makeText(a.context, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show()
                        // The finish waits until onPageShown.
                        needFinish = true
                    }
                }

                3 -> {
                    val cb = callback
                    val info = this.skitInfo
                    if (info != null) {
                        loadSkitInfo(info.dramaId) {
                            cb?.onDramaRewardArrived()
                            reportUnlockType("ad_unlock")
                            a.showUnlockDialog(UnlockReason.AdUnlock())
                        }
                    }
                }

                4 -> {
                    val cb = callback
                    val info = this.skitInfo
                    if (info != null) {
                        loadSkitInfo(info.dramaId) {
                            // blockedUnlockIndex starts at -1, so this needs an earlier
                            // unlockDramaReward call.
                            if (blockedUnlockIndex > 0 && cb != null) {
                                handleUnlockStatus(blockedUnlockIndex, cb)
                            } else {
                                Toast.makeText(a.context, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show()
                                needFinish = true
                            }
                        }
                    }
                }

                5 -> {
                    // Action 5 always moves playback to episode 1 after the reload.
                    val requiredUnlockCount = 1
                    val drama = drama
                    if (drama == null) {
                        Toast.makeText(a.context, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show()
                        needFinish = true
                    } else {
                        loadSkitInfo(drama.id) {
                            a.onDramaIndexChanged(drama.id, requiredUnlockCount)
                            a?.showLoading()
                        }
                    }
                }
                else -> {
                    needFinish = true
                }
            }
            // Cleared for every action, including unknown ones.
            callback = null
        }
    }

    override fun onPageHidden() {
    }

    /**
     * A pending needFinish is applied here and then reset. A callback still stored at this point
     * means no DrawerEndEvent cleared it, and that also leads to finish.
     */
    override fun onPageShown() {
        if (needFinish) {
            a.finish()
            needFinish = false
        }
        if (callback != null) {
            a.finish()
        }
    }

    /**
     * The task keys for "play_page" are requested first and then used to load pendants for
     * "drama_feed". An empty result is only logged.
     */
    override fun loadPendants() {
        PendantManager.requestTaskKeys("play_page", object : PreloadCallback {
            override fun onLoaded(keys: List<String>) {
                PendantManager.loadPendants(a?.getActivity(), "drama_feed", keys,
                    object : PendantRefreshCallback {
                        override fun refreshPendants(pendantViews: List<IPendantView>, refreshables: List<IRefreshable>) {
                            a?.showPendants(pendantViews, refreshables)
                        }
                    })

            }

            override fun onEmpty() {
                Logger.d("GetPagePendantRequest onFailed")
            }
        })

    }


    /**
     * Runs only when the episode's status is BUY and both the drama's ad-unlock flag and the boot
     * settings' unlock flag are on; it then starts the reward SDK with the preload schema.
     */
    override fun showRewardEntrance(rewardAmount: Int, rewardIndex: Long, rewardTime: Long, requiredUnlockCount: Int) {
        if (getUnlockStatus(requiredUnlockCount) != UnlockStatus.BUY) {
            return
        }

        if (skitInfo?.rewardConfig?.adUnlockEnabled == true && BootSettingsManager.spSettings.rewardAdPreloadConfig.unlockEnable) {
            RewardSDK.goReward(
                a.getActivity(),
                SchemaModel.Builder()
                    .setUrl(
                        "intent://preload?task_key=unlock_video_no_reward"
                    ).build(),
                object : IGoRewardCallback() {
                    override fun onFail(code: Int, errorMessage: String?) {
                        super.onFail(code, errorMessage)
                    }

                    override fun onSuccess(callBackData: JSONObject?, taskPendantView: IExposeView?) {
                        super.onSuccess(callBackData, taskPendantView)
                    }
                })
        }
    }

    /**
     * drama is set in onDramaChanged, and skitInfo is replaced on each successful loadSkitInfo.
     */
    private var drama: DPDrama? = null
    private var skitInfo: SkitInfo? = null
    /**
     * Holds the unlock waiting on the purchase or recharge page until onEvent clears it.
     */
    private var callback: IDPDramaListener.Callback? = null
    /**
     * Set when an event needs the page to finish; onPageShown applies it.
     */
    private var needFinish = false
    /**
     * currentIndex and lastTime hold the previous progress tick for onPlayProgress.
     */
    private var currentIndex = 1
    private var lastTime: Long = -1
    private var blockedUnlockIndex: Int = -1

    companion object {
        private const val TAG = "DramaDetailPresenter"
    }
}
