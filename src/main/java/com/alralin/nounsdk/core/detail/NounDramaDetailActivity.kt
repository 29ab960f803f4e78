/*
 * Loads the drama named by the intent's id, clamps the requested episode to its range, and hands
 * the drama to the presenter. onDramaIndexChanged builds the content SDK's detail widget for the
 * loaded drama. During playback the widget asks the presenter whether each episode is blocked,
 * lets it unlock episodes with a reward, and reports progress for the reward entrance. The message
 * line shows unlock waiting and failure, and a tap retries a failed unlock. Blocks deferred with
 * runWhenReady run once on the next onResume.
 */
package com.alralin.nounsdk.core.detail

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.settings.BootSettingsManager
import app.settings.SettingsManager
import com.alralin.nounsdk.core.base.ActivityMvpProxy
import com.alralin.nounsdk.core.detail.widget.PlayerMoneyTipsView
import com.alralin.nounsdk.core.detail.widget.UnlockToastView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.drama.DramaDetailContract
import com.alralin.nounsdk.proguard.drama.DramaDetailPresenter
import com.alralin.nounsdk.proguard.drama.DramaDetailPresenterImpl
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import unlock.UnlockReason

/**
 * A drama's page: the content SDK's episode page, locked and unlocked by the presenter the app
 * mode implies (app type 2, ad unlock: DramaDetailPresenterImpl; else coins: DramaDetailPresenter),
 * with the unlock toast, the money tips and the play-page pendants over it.
 */
class NounDramaDetailActivity : ActivityMvpProxy<DramaDetailContract.DramaDetailPresenter>(),
    DramaDetailContract.DramaDetailView {

    private var drama: DPDrama? = null
    /**
     * Holds at most one deferred block; a later runWhenReady replaces one that has not run yet.
     */
    private var pending: (() -> Unit)? = null
    private lateinit var toast: UnlockToastView
    private lateinit var message: TextView

    override fun getLayoutId(): Any = R.layout.noun_activity_drama_detail

    /**
     * Only app type 2 gets DramaDetailPresenterImpl. The choice reads the boot settings cached
     * when the presenter is created.
     */
    override fun createPresenter(): DramaDetailContract.DramaDetailPresenter =
        if (BootSettingsManager.cachedConfig.appType == 2) DramaDetailPresenterImpl(null) else DramaDetailPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toast = findViewById(R.id.noun_drama_detail_toast)
        message = findViewById(R.id.noun_drama_detail_tv_message)
        // A tap on "解锁失败" retries the failed unlock.
        message.setOnClickListener { presenter.resumeBlockedUnlock() }
        // initPresenter runs before requestDrama, whose callback calls the presenter.
        initPresenter()
        // Without the content SDK's factory, the page closes at once.
        val factory = DPSdk.factory() ?: return finish()
        // A missing index extra means episode 1; a missing id extra requests drama 0.
        val index = intent.getIntExtra(KEY_INDEX, 1)
        factory.requestDrama(listOf(intent.getLongExtra(KEY_DRAMA_ID, 0)), object : IDPWidgetFactory.DramaCallback {
            override fun onSuccess(list: List<DPDrama>?, info: Map<String, Any>?) {
                val found = list?.firstOrNull() ?: return finish()
                // Example: index 0 becomes 1, and index 50 in a 40-episode drama becomes 40. A
                // total of 0 still allows episode 1.
                found.index = index.coerceIn(1, maxOf(found.total, 1))
                drama = found
                presenter.onDramaChanged(found)
                presenter.loadPendants()
            }

            override fun onError(code: Int, msg: String?) = finish()
        })
    }

    override fun onResume() {
        super.onResume()
        presenter.onPageShown()
        // The field is cleared before the block runs. A block that calls runWhenReady again is
        // therefore kept for the next resume, not wiped.
        pending?.let { pending = null; it() }
    }

    override fun onPause() {
        super.onPause()
        presenter.onPageHidden()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, so the presenter outlives the activity's own teardown.
        presenter.a()
    }

    override fun getContext(): Context = this

    override fun getActivity(): Activity = this

    /** Shows a waiting message until showLoading, called when loading ends or the episode is unlocked. */
    override fun showMessage(msg: String) {
        message.text = msg
        message.visibility = View.VISIBLE
    }

    override fun showLoading() {
        message.visibility = View.GONE
    }

    override fun showUnlockLoading() = showMessage("解锁中")

    override fun onUnlockFailed() = showMessage("解锁失败")

    /** Plays the drama from episode dramaIndex, asking the presenter before each episode and telling it the play progress. */
    override fun onDramaIndexChanged(dramaId: Long, dramaIndex: Int) {
        // Calls for another drama id, or before the drama has loaded, are ignored.
        val current = drama?.takeIf { it.id == dramaId } ?: return
        val listener = object : IDPDramaListener() {
            override fun isNeedBlock(drama: DPDrama, index: Int, map: Map<String, Any>?) =
                presenter.isNeedBlockForUnlock(index)

            override fun showAdIfNeeded(drama: DPDrama, callback: Callback, map: Map<String, Any>?) {
                // The episode comes from the map's index entry when it holds an Int, else from the
                // drama's own index. It is passed as both arguments.
                val index = map?.get("index") as? Int ?: drama.index
                // On success the waiting message is hidden before the widget is told the reward
                // arrived.
                presenter.unlockDramaReward(index, index) { showLoading(); callback.onDramaRewardArrived() }
            }

            override fun onPlayProgress(drama: DPDrama, index: Int, position: Long, duration: Long) {
                presenter.onPlayProgress(position, duration, index)
                // Percent played, with duration floored at 1 so a zero duration cannot divide by
                // zero. Example: 30000 of 120000 ms gives 25.
                presenter.showRewardEntrance((position * 100 / maxOf(duration, 1)).toInt(), position, duration, index)
            }
        }
        val params = DPWidgetDramaDetailParams.obtain().drama(current).index(dramaIndex)
            .detailConfig(DPDramaDetailConfig.obtain("specific").listener(listener))
        // No widget means no playback, and the money tips below are skipped too.
        val widget = DPSdk.factory()?.createDramaDetail(params) ?: return
        showFragment(R.id.noun_drama_detail_fl_container, widget.fragment)
        val tips = SettingsManager.settingsConfig.playerMoneyTipsConfig
        // Episodes left up to the first locked one, whose unlock brings the gift.
        val left = presenter.getRequiredUnlockCount() + 1 - dramaIndex
        if (tips.playerMoneyTipsShow && left > 0) {
            val view = findViewById<PlayerMoneyTipsView>(R.id.noun_drama_detail_money_tips)
            // Posted on the view after the configured showTime delay, so the tips show on the main
            // thread.
            view.postDelayed({ view.showMoneyTips(left) }, tips.showTime)
        }
    }

    /**
     * refreshablePendants are not kept here, and each call replaces the pendants shown before.
     */
    override fun showPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable?>) {
        val container = findViewById<LinearLayout>(R.id.noun_drama_detail_ll_pendants)
        container.removeAllViews()
        pendantList.forEach { container.addView(it.getView()) }
    }

    /** Runs the block when the page is shown again. */
    override fun runWhenReady(readyBlock: () -> Unit) {
        pending = readyBlock
    }

    override fun hideUnlockTips() = toast.dismissNow()

    override fun showUnlockDialog(reason: UnlockReason) = toast.show(reason)

    companion object {
        const val KEY_DRAMA_ID = "drama_id"
        const val KEY_INDEX = "drama_index"
    }
}
