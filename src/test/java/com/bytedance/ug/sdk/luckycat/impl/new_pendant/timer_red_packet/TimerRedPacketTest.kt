/*
 * Exercises the timer red-packet pendant on Robolectric's paused main looper, where idleFor moves
 * the countdowns' clock by exact amounts. The first test loads the pendant alone on a plain
 * activity, runs its 30 s down, opens the red-packet dialog and steps through its 5 s auto-claim.
 * The second does the same from the home screen's feed and checks where the gold shows up. Both
 * end by finishing the reward ad, which rewardAd rebuilds from the app's latest matching started
 * intent.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.settings.PendantManager
import app.settings.PendantRefreshCallback
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.pangrowth.reward.core.helper.b_2
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.calvetec.AppTestSupport
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.bytedance.pangrowth.ad.RewardAdActivity
import com.bytedance.ug.sdk.luckycat.impl.browser.PageBridge
import com.bytedance.ug.sdk.luckycat.impl.dialog.RewardDialog
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TimerRedPacketTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }

    /**
     * The timer pendant counts the settings' 30 s down, then opens the red packet, whose auto-claim
     * countdown (the task's 5 s) runs while it is shown and holds while it is paused.
     */
    @Test
    fun timerPendantOpensTheRedPacketWhichCountsDown() {
        AppTestSupport.idleUntil { NounSDK.isInitSuccess() && b_2.i() != null }
        val activity = Robolectric.setupActivity(Activity::class.java)
        var views: List<IPendantView>? = null
        PendantManager.loadPendants(activity, "drama_feed", listOf("timer_redpack"), object : PendantRefreshCallback {
            override fun refreshPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) {
                views = pendantList
            }
        })
        AppTestSupport.idleUntil { views != null }
        val pendant = views!!.single().getView() as TextView
        activity.setContentView(pendant)
        // Waiting in real time for 00:30 makes the timed steps start from the full count.
        AppTestSupport.idleUntil { pendant.text.toString() == "00:30" }
        idle(Duration.ofSeconds(10))
        // 10 s of looper time takes 00:30 to 00:20.
        assertEquals("00:20", pendant.text.toString())
        // Taken off the screen part-way and put back, it goes on with the time left.
        activity.setContentView(View(activity))
        idle(Duration.ofSeconds(5))
        activity.setContentView(pendant)
        // 20 s remained when it left the screen, and 21 s covers them with a second to spare, so
        // the label switches to the claim text.
        idle(Duration.ofSeconds(21))
        assertEquals("领取红包", pendant.text.toString())

        pendant.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val controller = Robolectric.buildActivity(TimerRedPacketDialogActivity::class.java, intent).setup()
        val countdown = controller.get().findViewById<TextView>(R.id.tv_countdown)
        idle(Duration.ofMillis(1500))
        // 5 s minus 1.5 s leaves 3.5 s, shown as 3.
        assertEquals("3秒后自动领取", countdown.text.toString())
        controller.pause()
        idle(Duration.ofSeconds(3))
        // Three paused seconds leave the text unchanged, so the countdown does not advance while
        // paused.
        assertEquals("3秒后自动领取", countdown.text.toString())
        controller.resume()
        idle(Duration.ofMillis(1100))
        // Once resumed, another 1.1 s brings 3.5 s left down to 2.4 s, shown as 2.
        assertEquals("2秒后自动领取", countdown.text.toString())

        // Then it claims by itself behind a reward ad; closing the ad shows the reward and the wallet.
        idle(Duration.ofSeconds(3))
        // The remaining 2.4 s pass within these 3 s, so by now the auto-claim has started the
        // reward ad.
        rewardAd().finish()
        AppTestSupport.idleUntil { ShadowDialog.getLatestDialog() is RewardDialog }
        val lines = (ShadowDialog.getLatestDialog().window!!.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text.lines()
        assertEquals(listOf("+100金币", "余额 0元 · 100金币"), lines)
    }

    /**
     * A timer claim on the home screen's 推荐 feed (a carousel, as the boot settings enable it): the home wallet
     * pendant and the 福利 page's task info show the server's gold.
     */
    @Test
    fun timerClaimReachesTheHomeWalletAndTheTaskPage() {
        AppTestSupport.idleUntil { NounSDK.isInitSuccess() && b_2.i() != null }
        val home = AppTestSupport.openHome("push_page")
        val timer = home.findViewById<ViewGroup>(R.id.noun_drama_feed_ll_pendants)
        AppTestSupport.idleUntil { AppTestSupport.findText(timer, "00:30") != null }
        // 31 s passes the 30 s count by one second.
        idle(Duration.ofSeconds(31))
        AppTestSupport.findText(timer, "领取红包").performClick()
        var intent: Intent? = null
        // Other activities may start before the red packet, so the wait takes intents until one
        // names the dialog activity.
        AppTestSupport.idleUntil { shadowOf(home).nextStartedActivity?.also { intent = it }?.component?.className == TimerRedPacketDialogActivity::class.java.name }
        Robolectric.buildActivity(TimerRedPacketDialogActivity::class.java, intent).setup()
        // 6 s passes the 5 s auto-claim, which starts the reward ad.
        idle(Duration.ofSeconds(6))
        rewardAd().finish()

        val wallet = home.findViewById<ViewGroup>(R.id.fl_reward_pendant_wallet_container)
        AppTestSupport.idleUntil { AppTestSupport.findText(wallet, "钱包 0.00元 · 100金币") != null }
        // The task tab's bridge answer carries the same 100 gold the wallet shows, read through a
        // task page opened on this home.
        assertEquals(100, PageBridge.call(PageBridge.taskTab(home), "luckycatGetTaskInfo", JSONObject()).getJSONObject("data").getInt("gold"))
    }

    /** Opens the reward ad the app asked for last. */
    private fun rewardAd(): RewardAdActivity {
        var intent: Intent? = null
        // Started intents are drained until the reward ad's, since the claim may start others
        // first.
        AppTestSupport.idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it }?.component?.className == RewardAdActivity::class.java.name }
        return Robolectric.buildActivity(RewardAdActivity::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun idle(d: Duration) = shadowOf(Looper.getMainLooper()).idleFor(d)
}
