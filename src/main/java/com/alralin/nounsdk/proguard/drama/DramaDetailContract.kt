/*
 * Declares the view and presenter roles for the short-drama detail page. The presenter receives
 * playback progress, episode changes and page visibility. It decides whether a move to another
 * episode must be blocked, and it runs the reward flow that unlocks episodes. The view renders the
 * results: loading states, messages, pendants, and unlock tips and dialogs.
 * DramaDetailPresenterImpl implements the presenter half.
 */
package com.alralin.nounsdk.proguard.drama

import android.app.Activity
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import unlock.UnlockReason

/**
 * DP短剧详情页View相关接口类
 */
interface DramaDetailContract {
    interface DramaDetailView : com.bytedance.sdk.dp.core.business.base.a_2.b_2 {

        fun showLoading()

        fun showMessage(msg: String)

        fun finish()

        fun getActivity(): Activity

        /**
         * 剧集切换的时候，抽象出来
         * @param dramaId  当前播放的短剧在dp的对应的id
         * @param dramaIndex 当前播放的剧集index
         */
        fun onDramaIndexChanged(dramaId: Long, dramaIndex: Int)

        /**
         * 看剧赚钱组件信息返回
         */
        fun showPendants(
            pendantList: List<IPendantView>,
            refreshablePendants: List<IRefreshable?>
        )

        /**
         * 在view初始化化完成后执行的blaock
         */
        fun runWhenReady(readyBlock: () -> Unit)

        /**
         * DramaDetailPresenterImpl calls this from onPlayProgress when the episode changes or a
         * progress segment runs longer than the unlock countdown.
         */
        fun hideUnlockTips()

        /**
         * Called from the reward page's onFail callback, after which the presenter stores the
         * blocked episode for a retry.
         */
        fun onUnlockFailed()

        /**
         * Called at the start of every unlockDramaReward call, before the reward page opens.
         */
        fun showUnlockLoading()

        /**
         * UnlockReason.UnlockTips carries the countdown, in seconds, that triggered the tip.
         */
        fun showUnlockDialog(reason: UnlockReason)
    }

    interface DramaDetailPresenter :
        com.bytedance.sdk.dp.core.business.base.a_2.a_3<DramaDetailView> {
        /**
         * 播放进度回调
         * @param startTime 播放开始时间戳
         * @param endTime 播放结束时间戳
         * @param index 当前播放的剧集index
         */
        fun onPlayProgress(startTime: Long, endTime: Long, index: Int)
        /**
         * In DramaDetailPresenterImpl this replaces the current drama and reports its id and index
         * to the view.
         */
        fun onDramaChanged(drama: DPDrama)

        /**
         * 是否是在下方画廊滑动被拦截
         * @param newIndex 滑动后的新剧集
         */
        fun isNeedBlockForGallery(newIndex: Int): Boolean
        /**
         * In DramaDetailPresenterImpl this returns true when no drama is set, or when newIndex
         * lies past the resolved lock episode.
         */
        fun isNeedBlockForUnlock(newIndex: Int): Boolean

        /**
         * 剧集是否属于预览剧集
         */
        fun isNeedBlockForPreview(newIndex: Int): Boolean
        /**
         * On failure retryIndex is kept as the pending episode, and on success
         * callback.onDramaRewardArrived() is invoked.
         */
        fun unlockDramaReward(index: Int, retryIndex: Int, callback: IDPDramaListener.Callback)

        /**
         * 页面从前台到后台的回调
         */
        fun onPageHidden()

        /**
         * 页面从后台到前台的回调
         */
        fun onPageShown()

        /**
         * Re-runs the last failed unlockDramaReward with its stored episode and callback. Nothing
         * happens if none is pending.
         */
        fun resumeBlockedUnlock()
        fun loadPendants()
        /**
         * Only preloads the reward page when retryIndex is the lock episode, playProgress is at
         * least 99, and that episode is not the last one.
         */
        fun showRewardEntrance(playProgress: Int, startTime: Long, endTime: Long, retryIndex: Int)
        /**
         * Returns the resolved lock episode for the current drama, or 0 when no drama is set.
         */
        fun getRequiredUnlockCount():Int

        /**
         * Empty companion object with no members.
         */
        companion object
    }
}
