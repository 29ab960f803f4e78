/*
 * Drives the drama unlock flow, in which RewardSDK.goReward with a get_reward schema leads to the
 * unlock popup, started from a plain host activity. Each started activity is rebuilt from the
 * intent the host launched, so the popup and then the reward ad run under Robolectric. The shared
 * callback writes each outcome into results as text. The tests compare that whole list, which
 * shows that exactly one outcome arrived.
 */
package com.bytedance.ug.sdk.luckycat.impl.drama

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.pangrowth.ad.RewardAdActivity
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.calvetec.AppTestSupport
import com.alralin.nounsdk.api.NounSDK
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DramaUnlockDialogTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }

    private val results = mutableListOf<String>()
    /**
     * Success is recorded with the task_key from the extra, so a reward for another task would
     * give a different string; failure keeps only the code.
     */
    private val callback = object : IGoRewardCallback() {
        override fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) { results += "success ${extra?.optString("task_key")}" }
        override fun onFail(code: Int, msg: String?) { results += "fail $code" }
    }
    private lateinit var drama: Activity

    @Before
    fun setUp() {
        // goReward needs the SDK to have finished starting, and the settle keeps late answers from
        // another test's start out of this one.
        AppTestSupport.idleUntil { NounSDK.isInitSuccess() }
        AppTestSupport.settle()
        drama = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** A drama's unlock request shows the unlock popup; its reward ad unlocks the episodes. */
    @Test
    fun unlockPopupPlaysTheRewardAdAndUnlocks() {
        val popup = popup()
        assertEquals("看广告解锁短剧", popup.findViewById<TextView>(R.id.textview_top_title).text.toString())
        // The 2集 count follows unlock_count=2 in the schema URL.
        assertTrue(popup.texts().containsAll(listOf("2集", "50经验值")))
        popup.findViewById<View>(R.id.btn).performClick()

        val ad = Robolectric.buildActivity(RewardAdActivity::class.java, started(drama)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ad.finish()
        // The reward reaches the callback only after the ad activity finishes, and not at once,
        // hence the wait.
        AppTestSupport.idleUntil { results.isNotEmpty() }
        assertEquals(listOf("success unlock_video"), results)
        assertTrue(popup.isFinishing)
    }

    /** Closing the popup fails the drama's request as the user's cancel. */
    @Test
    fun closingThePopupCancels() {
        popup().findViewById<View>(R.id.image_view_close).performClick()
        assertEquals(listOf("fail 73003"), results)
    }

    private fun popup(): Activity {
        RewardSDK.goReward(drama, SchemaModel.Builder().setUrl("intent://get_reward?task_key=unlock_video&unlock_count=2&auto_ad=0").build(), callback)
        return Robolectric.buildActivity(DramaUnlockDialogActivity::class.java, started(drama)).setup().get()
    }

    private fun started(from: Activity): Intent {
        var intent: Intent? = null
        // nextStartedActivity hands each intent out once, so the also block keeps the one it
        // found; the wait covers starts that happen only after the looper runs.
        AppTestSupport.idleUntil { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /**
     * Collects the text of every TextView in the window, walking the view tree depth first from
     * the decor view itself.
     */
    private fun Activity.texts(): List<String> {
        fun View.all(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()
        return window.decorView.all().filterIsInstance<TextView>().map { it.text.toString() }
    }
}
