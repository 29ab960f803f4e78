/*
 * Robolectric tests of XBridge methods, sent as a web page would send them. register() adds the
 * bridge method classes to XBridge once for the class. setUp builds a FragmentActivity holding a
 * LuckyCatBrowserFragment and a WebView, and registers them by type, with the view listener, in an
 * XContextProviderFactory. call() wraps a function name and params into the message XBridge.handle
 * takes and collects every reply, so tests can assert on the number of replies, code, msg and the
 * data map. Permission tests answer the prompt fragment by hand. CalendarProvider, created under
 * the calendar authority, records the rows the calendar method writes.
 */
package com.alralin.nounsdk.proguard.bridge

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.support.v4.app.FragmentActivity
import android.webkit.WebView
import com.alralin.nounsdk.core.activity.NounDramaSearchActivity
import com.alralin.nounsdk.proguard.page.PageController
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserFragment
import com.bytedance.ug.sdk.luckycat.impl.view.loading.LoadingDialog
import com.calvetec.AppTestSupport
import com.ss.union.game.sdk.common.util.AppContext
import jsbridge.login.OpenSchemaMethod as NounOpenSchemaMethod
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Each bridge method gets the message its page would send and answers what the page would get. */
@RunWith(RobolectricTestRunner::class)
class LuckycatBridgeTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun register() {
            // Registered in @BeforeClass, before any test sends a message; canIUse later answers
            // from what is registered here.
            listOf(CheckPermissionMethod::class.java, ApplyPermissionMethod::class.java, UpdateCalendarEventMethod::class.java,
                ToastMethod::class.java, ShowIconToastMethod::class.java, ShowLoadingMethod::class.java,
                CloseViewMethod::class.java, ReloadMethod::class.java, NounOpenSchemaMethod::class.java,
                CanIUseMethod::class.java, GetDebugInfosMethod::class.java, ShowRewardVideoAdMethod::class.java,
                PreloadAdMethod::class.java, LuckyCatIsLoginMethod::class.java, AuthWXMethod::class.java,
                AlipayAuthMethod::class.java).forEach { XBridge.registerMethod(it) }
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var host: FragmentActivity
    private lateinit var web: WebView
    /**
     * Returned by interceptClose. When true, luckycatClose answers "task tab close" and the host
     * stays open; when false, it answers "browser close" and the host finishes.
     */
    private var intercept = false
    private val listener = object : IViewListener {
        override val webview get() = web
        override fun interceptClose() = intercept
        override fun updatePageState(isReady: Boolean, fcp: Long) {}
    }
    /**
     * A new fragment for each test instance, attached to the host in setUp.
     */
    private val page = LuckyCatBrowserFragment()
    private val provider = XContextProviderFactory()

    @Before
    fun setUp() {
        AppContext.init(app)
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, before any bridge call.
        host.supportFragmentManager.beginTransaction().add(page, "page").commitNow()
        web = WebView(host)
        // Methods look up their context by type; Activity and Context both resolve to the host.
        provider.registerWeakHolder(Activity::class.java, host)
        provider.registerWeakHolder(Context::class.java, host)
        provider.registerWeakHolder(WebView::class.java, web)
        provider.registerWeakHolder(IViewListener::class.java, listener)
        provider.registerWeakHolder(LuckyCatBrowserFragment::class.java, page)
    }

    /**
     * Replies may come later, for example after a prompt, so the live list is returned and read
     * after idling; an empty list means no answer yet.
     */
    private fun call(func: String, params: JSONObject = JSONObject()): MutableList<Map<String, Any>> {
        val replies = mutableListOf<Map<String, Any>>()
        XBridge.handle(JSONObject().put("func", func).put("params", params), provider, XBridgeMethod.Callback { replies.add(it) })
        return replies
    }

    /**
     * Wraps the pairs in a "data" object: data("permission" to "calendar") gives
     * {"data":{"permission":"calendar"}}. luckycatApplyPermission instead takes its params at the
     * top level.
     */
    private fun data(vararg pairs: Pair<String, Any>) = JSONObject().put("data", JSONObject(pairs.toMap()))

    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any>.data() = this["data"] as Map<String, Any>

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The user answers the permission prompt the request put up. */
    private fun answerPrompt(grant: Boolean) {
        // idle() first lets the request add its prompt fragment under "permission_request". A
        // grant updates the shadow application before the result arrives, so later checks see it.
        // The results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, and the request code
        // passed is 1.
        idle()
        val prompt = host.fragmentManager.findFragmentByTag("permission_request")
        val asked = prompt.arguments.getString("permission")!!
        if (grant) shadowOf(app).grantPermissions(asked)
        prompt.onRequestPermissionsResult(1, arrayOf(asked), intArrayOf(if (grant) 0 else -1))
        idle()
    }

    @Test
    fun permissionsAreCheckedAndAskedForThroughAndroid() {
        // A fresh app has no calendar permission, so the check answers "denied" without a prompt.
        assertEquals("denied", call("luckycatCheckPermission", data("permission" to "calendar")).single().data()["status"])

        val denied = call("luckycatApplyPermission", JSONObject().put("permission", "camera"))
        // There is no reply until the prompt is answered.
        assertTrue(denied.isEmpty())
        answerPrompt(grant = false)
        // A refusal still replies with code 0, and its status says "denied".
        assertEquals(0, denied.single()["code"])
        assertEquals("denied", denied.single().data()["status"])

        val granted = call("luckycatApplyPermission", JSONObject().put("permission", "camera"))
        answerPrompt(grant = true)
        assertEquals("permitted", granted.single().data()["status"])
        // granted now: no prompt, answered at once
        assertEquals("permitted", call("luckycatCheckPermission", data("permission" to "camera")).single().data()["status"])
    }

    /** The device's calendar provider: rows by table, each insert gets the next id. */
    class CalendarProvider : ContentProvider() {
        val rows = mutableListOf<Pair<String, ContentValues>>()
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows.add(uri.pathSegments[0] to ContentValues(values))
            // The new id is the row count after the insert, so the first insert gets 1 and the
            // second gets 2.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size.toLong())
        }
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(arrayOf("_id")).apply {
                // Returns the 1-based row index of each calendars row whose account_name equals
                // the first selection argument, matching the ids insert hands out.
                rows.forEachIndexed { i, (table, v) -> if (table == "calendars" && v.getAsString("account_name") == args!![0]) addRow(arrayOf(i + 1L)) }
            }
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) =
            rows.count { it.first == "events" && it.second.getAsString("calendar_id") == args!![0] }.also { rows.removeAll { r -> r.first == "events" } }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun calendarReminderIsAddedAndRemovedThroughTheProviderOncePermitted() {
        // Created under CalendarContract.AUTHORITY, so the content resolver's calendar calls reach
        // this provider.
        val calendar = Robolectric.buildContentProvider(CalendarProvider::class.java).create(CalendarContract.AUTHORITY).get()
        val msg = data("checked" to true, "freq" to "DAILY", "title" to "签到提醒", "start" to 1000L, "end" to 61000L)
        // The add raises two prompts, answered in order below.
        val added = call("updateCalendarEvent", msg)
        answerPrompt(grant = true) // write
        answerPrompt(grant = true) // read
        assertEquals(0, added.single().data()["error_code"])
        val event = calendar.rows.single { it.first == "events" }.second
        // A freq of DAILY is written as the recurrence rule FREQ=DAILY.
        assertEquals("FREQ=DAILY", event.getAsString(CalendarContract.Events.RRULE))
        assertEquals("签到提醒", event.getAsString(CalendarContract.Events.TITLE))

        // Unchecking deletes the reminder and returns 0; the second uncheck finds no events to
        // delete and gets -3.
        assertEquals(0, call("updateCalendarEvent", data("checked" to false)).single().data()["error_code"])
        assertEquals(-3, call("updateCalendarEvent", data("checked" to false)).single().data()["error_code"])

        // Write access is revoked, so the next add prompts again; refusing it gives -1.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALENDAR)
        val refused = call("updateCalendarEvent", msg)
        answerPrompt(grant = false)
        assertEquals(-1, refused.single().data()["error_code"])
    }

    @Test
    fun toastsAndTheLoadingDialogAreShown() {
        call("luckycatToast", JSONObject().put("text", "已复制"))
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())
        call("luckycatShowIconToast", data("toast_title" to "+100金币", "toast_title_sub" to "签到成功"))
        // The title and subtitle are joined with a newline in the toast.
        assertEquals("+100金币\n签到成功", ShadowToast.getTextOfLatestToast())

        // The first call answers code 1 and shows a LoadingDialog; another call while it shows
        // gets msg "duplicated".
        assertEquals(1, call("luckycatShowLoading", data("content" to "领取中")).single()["code"])
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is LoadingDialog && dialog.isShowing)
        assertEquals("duplicated", call("luckycatShowLoading").single()["msg"])
        loadingView?.dismiss()
        loadingView = null
    }

    @Test
    fun pageIsClosedReloadedOrLeftForASchema() {
        intercept = true
        // With interceptClose true, the close is answered as "task tab close" and the host is not
        // finished.
        assertEquals(listOf("task tab close"), call("luckycatClose").map { it["msg"] })
        assertFalse(host.isFinishing)

        var reloads = 0
        val controller = object : PageController {
            override val isAttached = true
            override val currentVisibility = 0
            override fun reload() { reloads++ }
        }
        // The controller is registered after setUp, so luckycatReload finds it and reloads once.
        provider.registerWeakHolder(PageController::class.java, controller)
        call("luckycatReload")
        assertEquals(1, reloads)

        // This schema starts the search activity from the host.
        assertEquals(1, call("nounOpenSchema", JSONObject().put("schema", "sslocal://noun/search")).single()["code"])
        assertEquals(NounDramaSearchActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        intercept = false
        assertEquals(listOf("browser close"), call("luckycatClose").map { it["msg"] })
        assertTrue(host.isFinishing)
    }

    @Test
    fun canIUseAnswersForRegisteredMethodsAndDebugInfoNamesTheDevice() {
        // isAvailable reflects registration, and luckycatFly is not registered; empty data gets
        // msg "params empty".
        assertEquals(true, call("luckycatCanIUse", data("method" to "luckycatToast")).single().data()["isAvailable"])
        assertEquals(false, call("luckycatCanIUse", data("method" to "luckycatFly")).single().data()["isAvailable"])
        assertEquals("params empty", call("luckycatCanIUse", data()).single()["msg"])

        val info = call("luckycatGetDebugInfos").single().data()
        assertEquals(com.bytedance.applog.AppLog.getDid(), info["did"])
        assertEquals("1.0.4.2", info["luckycat_version"])
    }

    @Test
    fun rewardVideoProgressReachesThePageAsEvents() {
        RewardSDK.init(RewardConfig(), host, object : IRewardInitCallback { override fun onInitResult(success: Boolean) {} })
        // The reply comes at once; the video's progress reaches the page later, through JavaScript
        // evaluated in the WebView.
        assertEquals(true, call("luckycatShowRewardVideoAd", data("ad_rit" to "rit_task")).single().data()["is_new_version"])
        idle()
        val next = shadowOf(app).nextStartedActivity
        // Class.forName builds whichever activity the SDK started.
        Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
        idle()
        val js = shadowOf(web).lastEvaluatedJavascript
        // The last script carries a rewardAdVideoStatusChange event with result_code 5; the script
        // is also the failure message.
        assertTrue(js, js.contains("rewardAdVideoStatusChange") && js.contains("\"result_code\":5"))

        // Without ad_rit the call answers code 3. A preload with width and type answers 1, and one
        // with neither answers 3.
        assertEquals(3, call("luckycatShowRewardVideoAd", data()).single()["code"])
        assertEquals(1, call("luckycatPreloadAd", data("ad_rit" to "rit_feed", "express_ad_width" to 300, "ad_type" to "express_ad")).single()["code"])
        assertEquals(3, call("luckycatPreloadAd", data("ad_rit" to "rit_feed")).single()["code"])
    }

    @Test
    fun loginStatusAnswersOnceAndSignInNeedsTheApps() {
        // Exactly one reply, with is_login 0 for a fresh app.
        assertEquals(listOf(0), call("luckycatIsLogin").map { it.data()["is_login"] })
        // luckycatAuthWX answers error_code 90021 here.
        assertEquals(90021, call("luckycatAuthWX").single().data()["error_code"])
        // Alipay is not installed: the withdraw auth says so in the answer
        assertEquals("alipay_not_installed", call("luckycatAuthAlipayNew").single().data()["auth_failed_reason"])
    }
}
