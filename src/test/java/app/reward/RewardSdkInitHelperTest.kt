/*
 * Tests the reward SDK as set up at app start. The first test waits for init and login, then
 * checks the carousel config against the boot settings, the account handed to the SDK's login, and
 * that a reward query reaches the event bus. The second test starts a reward ad and steps its
 * carousel on the main looper's fake clock. It checks the gap between the two ads and that the
 * finished flow sets firstEnable to false.
 */
package app.reward

import app.settings.BootSettingsManager
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.proguard.eventbus.EventListener
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback
import com.bytedance.pangrowth.reward.core.helper.b_2
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.calvetec.AppTestSupport
import event.RewardQueryEvent
import login.LoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.alralin.nounsdk.proguard.ad.ExcitingAdLoader
import com.alralin.nounsdk.proguard.ad.TaskRewardCallback
import com.bytedance.pangrowth.ad.RewardAdActivity
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardSdkInitHelperTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }

    /** The app's start runs the reward SDK through RewardSdkInitHelper: its ads, account and events. */
    @Test
    fun appStartInitsTheRewardSdkWithTheHelpersConfig() {
        // The waits poll until init has succeeded and the ad config reports a mediation SDK, then
        // until login has produced a user.
        AppTestSupport.idleUntil { NounSDK.isInitSuccess() && b_2.i()?.adConfig?.isMediationSdk == true }
        AppTestSupport.idleUntil { LoginManager.userInfo != null }

        // The carousel follows the boot settings.
        val carousel = LuckyCatConfigManager.getInstance().extraAdConfig!!.getCarouselAdsConfig()
        assertEquals(BootSettingsManager.cachedConfig.appConfig.carouselAdsConfig.totalPlayTimes, carousel.totalPlayTimes)

        // A signed-in user is handed to the SDK's login as its account.
        var account: PangrowthAccount? = null
        // The login gets a fresh Activity and a null second argument. account is read right after
        // the call with no wait, so the callback must run before login returns.
        b_2.i()!!.redConfig!!.accountService!!.login(Robolectric.setupActivity(android.app.Activity::class.java), null,
            object : IRedLoginCallback {
                override fun onSuccess(a: PangrowthAccount) { account = a }
                override fun onFailed() {}
            })
        assertEquals(LoginManager.userInfo!!.openId, account!!.userId)

        // Reward queries reach the app's event bus.
        var event: RewardQueryEvent? = null
        // The listener is registered before the query so the event cannot be missed, and it keeps
        // only a RewardQueryEvent.
        EventCenter.getInstance().register(EventListener { if (it is RewardQueryEvent) event = it })
        RewardSDK.queryCurrentReward(object : IGetRewardOneTimeCallback {
            override fun onSuccess(data: CurrentRewardData?) {}
            override fun onFailed(code: Int, msg: String?) {}
        })
        AppTestSupport.idleUntil { event != null }
        assertTrue(event!!.data != null)
    }

    /**
     * The boot settings' carousel (2 ads, 3 s apart, 20 gold) plays through the reward SDK; its end
     * goes to the feedback API, whose answer (no reward: the level-up claim is refused) turns it off.
     */
    @Test
    fun bootSettingsCarouselPlaysItsAdsAtTheIntervalAndReportsFeedback() {
        AppTestSupport.idleUntil { NounSDK.isInitSuccess() && b_2.i() != null }
        val host = Robolectric.setupActivity(android.app.Activity::class.java)
        // firstEnable is reset to null here and at the end, so its state does not carry between
        // tests.
        ExcitingAdLoader.setFirstEnable(null)
        var ended = false
        ExcitingAdLoader.startRewardAd(host, ExcitingAdLoader.ExcitingVideoAdRequest("9001", "test"), "exp_video_total", null, false,
            object : TaskRewardCallback() { override fun onAllRewarded(granted: Boolean, hadReward: Boolean) { ended = true } })
        val first = nextAd()!!
        // The first ad's label reads "AD" together with the 20-gold reward.
        assertEquals("AD\n+20金币", ((first.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString())
        // Advancing the clock 2900 ms starts no second ad. Another 100 ms, 3000 ms in all, does,
        // which matches the 3 s interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(nextAd())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val second = nextAd()!!
        // Finishing the second ad ends the carousel, which then calls onAllRewarded.
        second.finish()
        AppTestSupport.idleUntil { ended }

        // firstEnable is read by reflection, and the wait ends once the feedback answer has set it
        // to false.
        val firstEnable = ExcitingAdLoader::class.java.getDeclaredField("firstEnable").apply { isAccessible = true }
        AppTestSupport.idleUntil { firstEnable.get(ExcitingAdLoader) == false }
        ExcitingAdLoader.setFirstEnable(null)
    }

    /**
     * Runs pending main-looper work, then builds and sets up the next Activity the application
     * started, or returns null if none was started. Each call takes that intent off Robolectric's
     * list of started activities.
     */
    private fun nextAd(): RewardAdActivity? {
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        return Robolectric.buildActivity(RewardAdActivity::class.java, next).setup().get()
    }
}
