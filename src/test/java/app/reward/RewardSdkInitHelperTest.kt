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
        AppTestSupport.idleUntil { NounSDK.isInitSuccess() && b_2.i()?.adConfig?.isMediationSdk == true }
        AppTestSupport.idleUntil { LoginManager.userInfo != null }

        // The carousel follows the boot settings.
        val carousel = LuckyCatConfigManager.getInstance().extraAdConfig!!.getCarouselAdsConfig()
        assertEquals(BootSettingsManager.cachedConfig.appConfig.carouselAdsConfig.totalPlayTimes, carousel.totalPlayTimes)

        // A signed-in user is handed to the SDK's login as its account.
        var account: PangrowthAccount? = null
        b_2.i()!!.redConfig!!.accountService!!.login(Robolectric.setupActivity(android.app.Activity::class.java), null,
            object : IRedLoginCallback {
                override fun onSuccess(a: PangrowthAccount) { account = a }
                override fun onFailed() {}
            })
        assertEquals(LoginManager.userInfo!!.openId, account!!.userId)

        // Reward queries reach the app's event bus.
        var event: RewardQueryEvent? = null
        EventCenter.getInstance().register(EventListener { if (it is RewardQueryEvent) event = it })
        RewardSDK.queryCurrentReward(object : IGetRewardOneTimeCallback {
            override fun onSuccess(data: CurrentRewardData?) {}
            override fun onFailed(code: Int, msg: String?) {}
        })
        AppTestSupport.idleUntil { event != null }
        assertTrue(event!!.data != null)
    }
}
