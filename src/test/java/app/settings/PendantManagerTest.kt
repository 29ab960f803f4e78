/*
 * Robolectric test that drives the play page's pendants against the test server started once for
 * the class. It fetches the page's task keys through PendantManager.requestTaskKeys and passes
 * them to loadPendants, which returns the pendant views and their refreshables through a callback;
 * every step waits with idleUntil because each callback arrives asynchronously. It then reports
 * level_limit ad tasks through TaskRewardReporter and refreshes after each one until the rocket
 * pendant's model leaves NotEnough. Finally it clicks the pendant to claim the reward.
 */
package app.settings

import android.app.Activity
import android.widget.TextView
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.reward.RewardCallback
import com.alralin.nounsdk.proguard.reward.TaskRewardReporter
import com.alralin.nounsdk.proguard.task.ProgressTaskModel
import com.bytedance.pangrowth.reward.core.helper.b_2
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.cash_sign_in_pendant.CashSignInPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.RocketPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerPendantView
import com.calvetec.AppTestSupport
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PendantManagerTest {

    companion object {
        /**
         * Runs once before any test in the class, so every test shares one server.
         */
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }

    /**
     * The play page's pendants come from the page settings; the level-up pendant follows the
     * reward server's task: done ad tasks fill it up, and a tap claims its reward.
     */
    @Test
    fun playPagePendantsShowRefreshAndClaim() {
        // Nothing starts until the SDK reports init success and b_2.i() is non-null.
        AppTestSupport.idleUntil { NounSDK.isInitSuccess() && b_2.i() != null }
        AppTestSupport.settle()
        val activity = Robolectric.setupActivity(Activity::class.java)
        // keys stays null until onLoaded fires, and the wait below polls for that; onEmpty never
        // sets it, so an empty result would not end the wait.
        var keys: List<String>? = null
        PendantManager.requestTaskKeys("play_page", object : PreloadCallback {
            override fun onLoaded(appSettings: List<String>) { keys = appSettings }
            override fun onEmpty() {}
        })
        AppTestSupport.idleUntil { keys != null }
        var views: List<IPendantView>? = null
        var refreshables: List<IRefreshable> = emptyList()
        PendantManager.loadPendants(activity, "play_page", keys!!, object : PendantRefreshCallback {
            override fun refreshPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) {
                views = pendantList
                refreshables = refreshablePendants
            }
        })
        AppTestSupport.idleUntil { views != null }
        // Destructuring expects at least three pendants in the order rocket, timer and cash
        // sign-in; the assertion checks the first through getView() and the other two on the
        // IPendantView itself.
        val (rocket, timer, cash) = views!!.map { it.getView() }
        assertTrue(rocket is RocketPendantView && views!![1] is TimerPendantView && views!![2] is CashSignInPendantView)
        rocket as RocketPendantView
        val title = rocket.findViewById<TextView>(R.id.tv_title)
        // mModel is filled after the view exists, so the loop below must not read it any earlier.
        AppTestSupport.idleUntil { rocket.mModel != null }

        // Each ad task done counts toward the target; a refresh shows it.
        while (rocket.mModel!!.status == ProgressTaskModel.Status.NotEnough) {
            // before marks the progress shown before this report; the wait after the refresh ends
            // once the model's progress differs from it.
            val before = rocket.mModel!!.progress
            assertEquals("$before/${rocket.mModel!!.target}", title.text.toString())
            var money: RewardMoney? = null
            TaskRewardReporter.requestTaskDone("level_limit", JSONObject(), true, object : RewardCallback {
                override fun onSuccess2(rewardMoney: RewardMoney) { money = rewardMoney }
                override fun onFailed2(code: Int, msg: String) {}
            })
            AppTestSupport.idleUntil { money != null }
            assertEquals(MoneyType.GOLD, money!!.moneyType)
            // The assertion fixes the server's pay for each level_limit report at 50 gold.
            assertEquals(50, money!!.amount)
            // single() requires exactly one refreshable; refreshing it reloads the rocket's model,
            // which is how the reported task shows up in progress.
            refreshables.single().refresh()
            AppTestSupport.idleUntil { rocket.mModel!!.progress != before }
        }
        assertEquals("立即领取", title.text.toString())

        // A tap claims: the reward dialog shows and the pendant goes back to counting.
        val progress = rocket.mModel!!.progress
        rocket.performClick()
        // A claim subtracts one target from progress, so any surplus carries over: with progress 5
        // and target 3, the wait ends at 2.
        AppTestSupport.idleUntil { rocket.mModel!!.progress == progress - rocket.mModel!!.target }
        // The reward dialog is read as the latest dialog Robolectric recorded.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
