/*
 * Runs the short-drama detail page's unlock logic. DramaMapper.resolveLockEpisode is given the
 * configured free count and unlock count, and the episode number it returns is the lock boundary.
 * Every episode after that boundary is blocked. Unlocking opens a RewardSDK page: success records
 * a higher unlock count and notifies the player, while failure stores the episode and callback so
 * resumeBlockedUnlock can retry. onPlayProgress and unlockDramaReward share the unlockTipShown
 * flag, so a tip shown during playback makes the next unlock start its ad automatically. d
 * registers the presenter with EventCenter and a unregisters it.
 */
package com.alralin.nounsdk.proguard.drama

import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.core.business.base.f_2
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.DramaMapper
import com.alralin.nounsdk.proguard.kt.EventTracker
import com.alralin.nounsdk.proguard.eventbus.Event
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.proguard.eventbus.EventListener
import app.settings.BootSettingsManager
import app.settings.LocalSettings
import app.settings.PendantManager
import app.settings.PendantRefreshCallback
import app.settings.PreloadCallback
import app.settings.SettingsManager
import unlock.UnlockReason
import org.json.JSONObject
import java.net.URLEncoder

class DramaDetailPresenterImpl(
    private var drama: DPDrama?
) : f_2<DramaDetailContract.DramaDetailView>(), DramaDetailContract.DramaDetailPresenter,
    EventListener {

    /**
     * Episode index from the previous onPlayProgress call. It starts at 1.
     */
    private var episodeIndex = 1
    /**
     * startTime of the previous progress callback, or -1 before the first one.
     */
    private var lastPlayTime: Long = -1
    /**
     * Retry state for resumeBlockedUnlock. It is set on a failed unlock and cleared on success,
     * and -1 means nothing is pending.
     */
    private var pendingEpisode: Int = -1
    /**
     * Always reset to 0. Because resumeBlockedUnlock passes it as index, a replay only auto-starts
     * the ad when unlockTipShown is true.
     */
    private var pendingUnlockCount: Int = 0
    private var pendingCallback: IDPDramaListener.Callback? = null
    /**
     * Set when the unlock tip dialog is shown. It is cleared when the tip is hidden or an unlock
     * starts.
     */
    private var unlockTipShown: Boolean = false

    companion object{

    }

    /**
     * Read from SettingsManager on every access, so updated settings take effect without
     * rebuilding the presenter.
     */
    private val unlockCount: Int
        get() = SettingsManager.settingsConfig.lockConfig.unlockCount

    private val lockSet2: Int
        get() = SettingsManager.settingsConfig.lockConfig.freeCount

    override fun a() {
        super.a()
        // Registered in d and removed here. onEvent ignores every event.
        EventCenter.getInstance().unregister(this)
    }

    override fun d(v: DramaDetailContract.DramaDetailView?) {
        super.d(v)
        EventCenter.getInstance().register(this)
    }

    override fun onEvent(event: Event?) {

    }

    fun updateDrama(drama: DPDrama?) {
        this.drama = drama
    }

    /**
     * Requests the task keys for "play_page", then loads the "drama_feed" pendants for them and
     * hands the result to showPendants. The view is reached null-safely, so results that arrive
     * after detach are dropped. An empty key list is only logged.
     */
    override fun loadPendants() {
        PendantManager.requestTaskKeys("play_page", object: PreloadCallback {
            override fun onLoaded(appSettings: List<String>) {
                PendantManager.loadPendants(
                    a?.getActivity(),
                    "drama_feed",
                    appSettings,
                    object : PendantRefreshCallback{

                        override fun refreshPendants(
                            pendantList: List<IPendantView>,
                            refreshablePendants: List<IRefreshable>
                        ) {
                            a?.showPendants(
                                pendantList, refreshablePendants
                            )

                        }

                    })

            }

            override fun onEmpty() {
                Logger.d("GetPagePendantRequest onFailed")
            }
        })
    }

    /**
     * Replays the stored failure with the pending episode and callback. pendingEpisode must be at
     * least 1.
     */
    override fun resumeBlockedUnlock() {
        if (pendingCallback != null && pendingEpisode >= 1) {
            unlockDramaReward(pendingUnlockCount, pendingEpisode, pendingCallback!!)
        }
    }

    override fun showRewardEntrance(
        playProgress: Int,
        startTime: Long,
        endTime: Long,
        retryIndex: Int
    ) {
        // With no drama set there is no lock boundary, so nothing is preloaded.
        val localDrama = drama ?: return
        val unlockEndIndex = DramaMapper.resolveLockEpisode(localDrama, lockSet2, unlockCount)
        // For example, with the lock episode at 5 and 20 episodes, progress 99 on episode 5
        // preloads the page. Progress 98, or episode 4, returns early.
        if (retryIndex != unlockEndIndex
            || playProgress < 99
            || retryIndex == localDrama.total
            || !BootSettingsManager.spSettings.rewardAdPreloadConfig.unlockEnable
        ) {
            return
        }
        // 预加载解锁奖励页面
        val activity = a.getActivity()
        val model = SchemaModel.Builder().setUrl("intent://preload?task_key=unlock_video").build()
        // Both callbacks only delegate to the base class, so the preload result is not used
        // further.
        RewardSDK.goReward(activity, model, object : IGoRewardCallback() {
            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
            }

            override fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) {
                super.onSuccess(extra, exposeView)
            }
        })
    }

    override fun getRequiredUnlockCount(): Int {
        val localDrama = drama ?: return 0
        return DramaMapper.resolveLockEpisode(localDrama, lockSet2, unlockCount)
    }


    override fun unlockDramaReward(
        index: Int,
        retryIndex: Int,
        callback: IDPDramaListener.Callback
    ) {
        NounLogger.d(
            "DramaDetailPresenterIAA",
            "onDramaBlocked"
        )
        // The loading state is shown even when no drama is set, in which case no reward page opens
        // and callback is not called.
        a.showUnlockLoading()

        // The ad auto-starts only when this is episode 1 or a tip was just shown, unlocking is
        // enabled, and settingsReady was already true before this call. The call that first finds
        // it false sends auto_ad=0.
        val unlockNow = (index == 1 || unlockTipShown)
                && SettingsManager.settingsConfig.unlockConfig.enable
                && LocalSettings.settingsReady
        // Set after unlockNow is computed, so only later calls can see it as true.
        LocalSettings.settingsReady = true
        // Consumes the tip flag, so a following unlock does not auto-start the ad unless a new tip
        // is shown.
        unlockTipShown = false

        drama?.apply {
            val activity = a.getActivity()
            // The hint title and subtitle are URL-encoded as UTF-8 so that spaces and non-ASCII
            // text survive in the query string.
            val model = SchemaModel.Builder().setUrl(
                "intent://get_reward?task_key=unlock_video" +
                        "&unlock_count=$unlockCount" +
                        "&disable_reward=${BootSettingsManager.cachedConfig.appConfig.disableReward}" +
                        "&auto_ad=${if (unlockNow) 1 else 0}" +
                        "&auto_ad_title=${URLEncoder.encode(SettingsManager.settingsConfig.unlockConfig.hintTitle, "UTF-8")}" +
                        "&auto_ad_subtitle=${URLEncoder.encode(SettingsManager.settingsConfig.unlockConfig.hintSubTitle, "UTF-8")}"
            ).build()
            RewardSDK.goReward(
                activity,
                model,
                object : IGoRewardCallback() {
                    override fun onFail(code: Int, msg: String?) {
                        super.onFail(code, msg)
                        this@DramaDetailPresenterImpl.a.onUnlockFailed()
                        // Saved so that resumeBlockedUnlock can retry this episode with the same
                        // callback.
                        pendingEpisode = retryIndex
                        pendingUnlockCount = 0
                        pendingCallback = callback
                        NounLogger.e(
                            "DramaDetailPresenterIAA",
                            "drama unlock failed, code = $code, message = $msg"
                        )
                    }

                    override fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) {
                        super.onSuccess(extra, exposeView)
                        // Stores the lock episode plus unlockCount as the drama's new unlock
                        // count. For example, with the lock at episode 5 and unlockCount 3, it
                        // stores 8.
                        DramaMapper.setUnlockCount(
                            this@apply.id,
                            DramaMapper.resolveLockEpisode(
                                this@apply,
                                lockSet2,
                                unlockCount
                            )
                                    + unlockCount
                        )

                        // 此回调非常重要，必须调用
                        callback.onDramaRewardArrived()
                        // The unlock is complete, so any pending retry is dropped.
                        pendingEpisode = -1
                        pendingUnlockCount = 0
                        pendingCallback = null
                    }
                })
        }
    }

    /**
     * Returns true when no drama is set. With the lock episode at 5, index 6 is blocked and index
     * 5 is allowed.
     */
    override fun isNeedBlockForGallery(newIndex: Int): Boolean {
        NounLogger.d(
            "DramaDetailPresenterIAA",
            "isNeedBlockForGalary"
        )
        val localDrama = drama
        if (localDrama == null) {
            return true
        }
        val unlockEnd = DramaMapper.resolveLockEpisode(localDrama, lockSet2, unlockCount)
        return newIndex > unlockEnd

    }

    override fun onDramaChanged(drama: DPDrama) {
        updateDrama(drama)
        a.onDramaIndexChanged(
            drama.id,
            drama.index
        )
    }

    /**
     * countdown is in seconds and compared in milliseconds. The tip shows only for the same
     * episode as the previous callback, and only when more than countdown ms have passed since
     * that callback's start. The segment must also last at most countdown ms, the episode must not
     * be the last, and it must be the lock episode. With countdown 5, a 4000 ms segment that
     * starts 6000 ms after the last one qualifies.
     */
    override fun onPlayProgress(startTime: Long, endTime: Long, index: Int) {
        val duration = SettingsManager.settingsConfig.unlockConfig.countdown
        val localDrama = this.drama
        if (SettingsManager.settingsConfig.unlockConfig.enable
            && episodeIndex == index) {
            if (endTime - lastPlayTime > duration * 1000
                && endTime - startTime <= duration * 1000
                && index != (localDrama?.total ?: 0)
            ) {
                val unlockEpisode = localDrama?.let { drama ->
                    DramaMapper.resolveLockEpisode(drama, lockSet2, unlockCount)
                }
                if (unlockEpisode != null && index == unlockEpisode) {
                    EventTracker.logEvent("unlock_tips_show")
                    unlockTipShown = true
                    a.showUnlockDialog(UnlockReason.UnlockTips(duration))
                }
            }
        }
        // Switching episodes, or a segment longer than the countdown, hides any visible tip and
        // clears the flag.
        if (episodeIndex != index || (endTime - startTime > duration * 1000)) {
            a.hideUnlockTips()
            unlockTipShown = false
        }
        // Stored for the next call's elapsed-time check.
        lastPlayTime = startTime
        episodeIndex = index
    }

    override fun onPageHidden() {

    }

    override fun onPageShown() {

    }

    /**
     * Same rule as isNeedBlockForGallery: no drama blocks everything, and otherwise every episode
     * past the lock boundary is blocked.
     */
    override fun isNeedBlockForUnlock(newIndex: Int): Boolean {
        NounLogger.d(
            "DramaDetailPresenterIAA",
            "isNeedBlockForUnlock"
        )
        val localDrama = drama
        if (localDrama == null) {
            return true
        }
        val unlockEnd = DramaMapper.resolveLockEpisode(localDrama, lockSet2, unlockCount)
        return newIndex > unlockEnd
    }

    /**
     * Preview blocking is never applied.
     */
    override fun isNeedBlockForPreview(old: Int): Boolean {
        return false
    }


}
