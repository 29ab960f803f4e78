/*
 * Robolectric tests of ExcitingAdLoader's reward-video and native express ads on the reward SDK,
 * against the shared test server. A rewarded test first gives RewardSDK a carousel config, then
 * starts an ad through startRewardAd with a TaskRewardCallback. That callback records claims, the
 * number of reward ends and the final (granted, hadReward) pair. Because Robolectric only queues
 * started intents, the test then opens the RewardAdActivity the SDK asked for by hand. The
 * recorded state is read back to check server claims, the loading dialog, carousel chaining, a
 * click grant and a load failure.
 */
package com.alralin.nounsdk.proguard.ad

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.pangrowth.ad.RewardAdActivity
import com.bytedance.pangrowth.reward.api.AdConfig
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.config.CarouselAdsConfig
import com.bytedance.ug.sdk.luckycat.api.config.IExtraAdConfig
import com.bytedance.ug.sdk.luckycat.impl.view.loading.LoadingDialog
import com.calvetec.AppTestSupport
import com.ss.union.game.sdk.common.util.AppContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExcitingAdLoaderTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }

    private lateinit var host: Activity
    /**
     * Holds one server answer per onTaskSuccess; a fresh test instance resets it, along with ends
     * and all.
     */
    private var claims = mutableListOf<JSONObject?>()
    private var ends = 0
    /**
     * Stays null until onAllRewarded, then holds (granted, hadReward).
     */
    private var all: Pair<Boolean, Boolean>? = null
    private val callback = object : TaskRewardCallback() {
        override fun onTaskSuccess(isAdClick: Boolean, result: JSONObject?) { claims.add(result) }
        override fun onRewardEnd(reward: Boolean, extraInfo: JSONObject?) { ends++ }
        override fun onAllRewarded(granted: Boolean, hadReward: Boolean) { all = granted to hadReward }
    }

    @Before
    fun setUp() {
        // The SDK's start tracks activities once a process; each test has a new Application.
        AppContext.init(RuntimeEnvironment.getApplication())
        // A plain resumed activity hosts both the SDK init and the ad requests.
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Gives the reward SDK a carousel config, as RewardSdkInitHelper does. */
    private fun startRewardSdk(carousel: CarouselAdsConfig) {
        val extra = object : IExtraAdConfig { override fun getCarouselAdsConfig() = carousel }
        // Only the extra ad config is set; every other field keeps RewardConfig's default.
        val config = RewardConfig().apply { adConfig = AdConfig.Builder().setExtraAdConfig(extra).build() }
        RewardSDK.init(config, host, object : IRewardInitCallback { override fun onInitResult(success: Boolean) {} })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the reward ad screen the SDK asked for last, as Android would. */
    private fun openNextAd(): RewardAdActivity? {
        // idle() first lets the SDK post its startActivity. The method returns null when nothing
        // was started, which tests use to show that no further ad opens.
        idle()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        return Robolectric.buildActivity(RewardAdActivity::class.java, next).setup().get().also { idle() }
    }

    @Test
    fun rewardAdIsClaimedOnTheServerBehindTheLoadingDialog() {
        // The first argument is false, so there is no carousel and one ad plays.
        startRewardSdk(CarouselAdsConfig(false, 0, 0, 0, 0, 0, 0, null))
        // The boolean before the callback is false here, unlike the first-only case in the next
        // test.
        ExcitingAdLoader.startRewardAd(host, ExcitingAdLoader.ExcitingVideoAdRequest("rit_reward", "test"), "timer_redpack", null, false, callback)
        val ad = openNextAd()!!
        // The claim arrives only after the server answers, so queued work runs until a claim is
        // recorded.
        AppTestSupport.idleUntil { claims.isNotEmpty() }

        // The server's answer carries 100 gold in its wallet object.
        assertEquals(100, claims[0]!!.getJSONObject("wallet").getInt("gold"))
        // single() also checks that exactly one LoadingDialog was shown for the claim; it must be
        // closed by now.
        val loading = ShadowDialog.getShownDialogs().single { it is LoadingDialog }
        assertFalse(loading.isShowing)
        // There is no final result while the ad screen is still open.
        assertNull(all)
        // A click on the second child of the ad view's root ends the ad; all then reports granted
        // and hadReward.
        ad.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).let { (it as ViewGroup).getChildAt(1).performClick() }
        idle()
        assertEquals(true to true, all)
    }

    @Test
    fun clickedGrantWithFirstOnlyIsNotClaimedAndLeavesNoLoadingDialog() {
        startRewardSdk(CarouselAdsConfig(false, 0, 0, 0, 0, 0, 0, null))
        ExcitingAdLoader.startRewardAd(host, ExcitingAdLoader.ExcitingVideoAdRequest("rit_reward", "test"), "timer_redpack", null, true, callback)
        idle()
        // KEY_ID selects this ad's entry in RewardAdActivity.shows, so the reward reaches its
        // callback without building the screen.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // the ad's reward for a click on it ("award again"), its final grant
        RewardAdActivity.shows[next.getIntExtra(RewardAdActivity.KEY_ID, -1)]!!.callback.onRewardSuccess(RewardData(8, isAwardAgain = true))
        idle()

        // With first-only set, that click grant is not claimed, and no loading dialog is left
        // showing.
        assertTrue(claims.isEmpty())
        assertTrue(ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing })
    }

    @Test
    fun carouselPlaysTotalPlayTimesAdsAndClaimsOnlyTheFirstGrant() {
        // The carousel is on with 3 as its play count, its own ad id and isFirstEnable set.
        startRewardSdk(CarouselAdsConfig(true, 0, 3, 0, 0, 0, 0, null, isFirstEnable = true, adId = "rit_carousel"))
        ExcitingAdLoader.setFirstEnable(null)
        ExcitingAdLoader.startRewardAd(host, ExcitingAdLoader.ExcitingVideoAdRequest("rit_reward", "test"), "withdraw_fail", null, false, callback)
        // Style 0: an ad ends early once the next one has loaded; showing the next finishes it.
        val ads = List(3) { openNextAd()!! }
        assertTrue(ads[0].isFinishing && ads[1].isFinishing && !ads[2].isFinishing)
        // Ads that end early do not count as reward ends; the whole carousel ends only once.
        assertEquals(0, ends)
        // Closing the last ad by hand completes the carousel.
        ads[2].finish()
        AppTestSupport.idleUntil { all != null }

        // No fourth ad is requested.
        assertNull(openNextAd())
        // Three ads played, but only the first grant was claimed.
        assertEquals(1, claims.size)
        assertEquals(1, ends)
        assertEquals(true to true, all)
    }

    @Test
    fun nativeExpressAdRendersAndReportsItsClose() {
        // The listener fills these with the rendered view and whether close fired.
        var rendered: View? = null
        var closed = false
        // RewardSDK is not started in this test; the request asks for 300 by 200.
        ExcitingAdLoader.requestNativeExpressAd(host, ExcitingAdLoader.NativeExpressAdRequest("rit_native", 300, 200, "test"), object : AdListener {
            override fun onAdRendered(view: View, width: Float, height: Float) { rendered = view }
            override fun onAdClosed() { closed = true }
        })
        idle()
        // The view gets a parent first, so its removal on close can be checked.
        host.setContentView(FrameLayout(host).apply { addView(rendered) })
        (rendered as ViewGroup).getChildAt(1).performClick()

        assertTrue(closed)
        // Closing detached the view from its container.
        assertNull(rendered!!.parent)
    }

    @Test
    fun adThatCannotLoadEndsTheTaskUnrewardedWithAToast() {
        startRewardSdk(CarouselAdsConfig(false, 0, 0, 0, 0, 0, 0, null))
        // An empty ad id makes the load fail.
        ExcitingAdLoader.startRewardAd(host, ExcitingAdLoader.ExcitingVideoAdRequest("", "test"), "timer_redpack", null, false, callback)
        idle()

        // A failed load ends the task at once: not granted, no reward, one end and a toast, with
        // no ad screen opened.
        assertEquals(false to false, all)
        assertEquals(1, ends)
        assertEquals("播放失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertNull(openNextAd())
    }
}
