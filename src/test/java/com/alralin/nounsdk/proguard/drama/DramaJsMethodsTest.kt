/*
 * Drives the page bridge methods for drama purchase, ad unlock and schema opening through XBridge,
 * and also tests the drama id lookup, all under Robolectric with a local server started once per
 * class. Each test builds a JSON call with a func name and params and passes it to XBridge.handle.
 * With the call goes a context provider holding the host activity, plus a callback that fills a
 * reply map. Replies and activity starts arrive later, so the tests idle the main looper until the
 * map is filled or a started intent appears. setUp waits for SDK init and registers the purchase
 * and unlock methods before each test builds its host.
 */
package com.alralin.nounsdk.proguard.drama

import android.app.Activity
import com.bytedance.ug.sdk.luckycat.impl.drama.DramaUnlockDialogActivity
import com.bytedance.pangrowth.ad.RewardAdActivity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bridge.DramaUnlockIAAMethod
import bridge.PurchaseMethod
import bridge.dialogRef
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.core.activity.NounDramaAuthorActivity
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.calvetec.AppTestSupport
import drama.SkitLoadCallback
import drama.SkitManager
import jsbridge.login.OpenSchemaMethod
import login.LoginManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DramaJsMethodsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }

    private lateinit var host: Activity

    @Before
    fun setUp() {
        // SDK init finishes asynchronously, so each test waits for it before registering methods
        // or building the host.
        AppTestSupport.idleUntil { NounSDK.isInitSuccess() }
        AppTestSupport.settle()
        XBridge.registerMethod(PurchaseMethod::class.java)
        XBridge.registerMethod(DramaUnlockIAAMethod::class.java)
        // A plain activity that serves only two roles: the provider hands it to bridge methods,
        // and the tests read the activities it starts.
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun purchaseAnswersUnpaid() {
        val reply = page("nounPurchase", JSONObject().put("combo_id", "669696258"))
        // The reply callback may run later, so the test idles until the map is filled. The data
        // holds end_status -1004 and an empty trade_no.
        AppTestSupport.idleUntil { reply.isNotEmpty() }
        assertEquals(0, reply["code"])
        assertEquals(mapOf("end_status" to -1004, "trade_no" to ""), reply["data"])
    }

    @Test
    fun unlockByAdRepliesWhenTheRewardAdCloses() {
        val reply = page("nounDramaUnlockIAA", JSONObject().put("task_key", "unlock_video").put("loading_text", "加载中"))
        // The unlock popup's button plays the placeholder ad, which then closes.
        Robolectric.buildActivity(DramaUnlockDialogActivity::class.java, started()).setup().get().findViewById<View>(R.id.btn).performClick()
        // The ad activity is built from the next intent the host started after the button click.
        // Idling lets its setup run before it is finished, and closing it is the step that leads
        // to the bridge reply.
        val ad = Robolectric.buildActivity(RewardAdActivity::class.java, started()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ad.finish()
        AppTestSupport.idleUntil { reply.isNotEmpty() }
        assertEquals(1, reply["code"])
        // The reply carries the task key inside an extra JSON string. dialogRef being null
        // afterwards shows the popup's reference was cleared.
        assertEquals(mapOf("extra" to "{\"task_key\":\"unlock_video\"}", "code" to 0), reply["data"])
        assertNull(dialogRef)
    }

    /** A web page's schema opens the author page, which shows the server's user. */
    @Test
    fun authorPageShowsTheUser() {
        XBridge.registerMethod(OpenSchemaMethod::class.java)
        val reply = mutableMapOf<String, Any>()
        XBridge.handle(JSONObject().put("func", "nounOpenSchema").put("params", JSONObject().put("schema", "sslocal://noun/author")),
            provider()) { reply.putAll(it) }
        // The reply is checked without idling, so this method answers synchronously. The author
        // page is then built from the intent it started on the application.
        assertEquals(1, reply["code"])
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val author = Robolectric.buildActivity(NounDramaAuthorActivity::class.java, intent).setup().get()
        // The wallet text is filled only once the user data arrives, so the test waits for it
        // before reading the two text views.
        AppTestSupport.idleUntil { author.findViewById<TextView>(R.id.noun_tv_wallet_number).text.isNotEmpty() }
        assertEquals("0.00元", author.findViewById<TextView>(R.id.noun_tv_wallet_number).text.toString())
        val name = author.findViewById<TextView>(R.id.noun_tv_user_name).text.toString()
        // The shown name must match LoginManager's nickname and start with the fixed prefix 游客.
        assertEquals(LoginManager.userInfo!!.nickName, name)
        assertTrue(name.startsWith("游客"))
    }

    @Test
    fun bootSkitLookupFindsTheServersDrama() {
        var finished = false
        SkitManager.addCallback(object : SkitLoadCallback {
            override fun onSkitLoadFinished() {
                finished = true
            }
        })
        // Polling stops as the id arrives; the drama's own load may end a moment later.
        SkitManager.pollSkitId(100, 60_000)
        // Each check moves the main looper clock forward by 100 ms so that delayed polls fire. The
        // wait ends only when the load callback has run and dramaReady is set.
        AppTestSupport.idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            finished && SkitManager.dramaReady
        }
        // The lookup ends with success and the id 7300103 from the test server.
        assertTrue(SkitManager.success)
        assertEquals(7300103L, SkitManager.skitId)
    }

    /**
     * Waits until the host has started an activity and returns that intent. nextStartedActivity
     * removes the intent it returns, so successive calls return the activities in the order they
     * were started.
     */
    private fun started(): Intent {
        var intent: Intent? = null
        AppTestSupport.idleUntil { shadowOf(host).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /**
     * Builds a new provider on each call. It holds the host weakly under the Activity key so
     * bridge methods can find an activity to start screens from.
     */
    private fun provider() = XContextProviderFactory().apply { registerWeakHolder(Activity::class.java, host) }

    /**
     * Wraps data under params.data and returns the map the reply callback fills. The map stays
     * empty until the bridge answers, which is why callers use isNotEmpty as their wait condition.
     */
    private fun page(func: String, data: JSONObject): MutableMap<String, Any> {
        val reply = mutableMapOf<String, Any>()
        XBridge.handle(JSONObject().put("func", func).put("params", JSONObject().put("data", data)), provider()) { reply.putAll(it) }
        return reply
    }

    /**
     * Lists this view and all its descendants depth-first, each parent before its children.
     */
    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /**
     * Finds the TextViews anywhere under this view whose text equals the given string exactly.
     */
    private fun View.texts(text: String) = all().filterIsInstance<TextView>().filter { it.text.toString() == text }
}
