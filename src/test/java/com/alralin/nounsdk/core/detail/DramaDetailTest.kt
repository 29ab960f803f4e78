package com.alralin.nounsdk.core.detail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.settings.BootSettingsManager
import app.settings.ErrorCallback
import app.settings.LocalSettings
import app.settings.NounBootSettingsEntity
import app.settings.SettingsManager
import bridge.DramaDetailAutoConsumeMethod
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.core.base.DramaEnterHelper
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.pangrowth.ad.RewardAdActivity
import com.bytedance.ug.sdk.luckycat.impl.browser.PageBridge
import com.bytedance.ug.sdk.luckycat.impl.drama.DramaUnlockDialogActivity
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.sdk.dp.DPDrama
import com.calvetec.AppTestSupport
import com.tencent.mm.opensdk.modelmsg.SendAuth
import login.LoginManager
import login.LogoutCallback
import net.NetworkClient
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DramaDetailTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }

    @Before
    fun setUp() {
        AppTestSupport.idleUntil { NounSDK.isInitSuccess() && SettingsManager.settingsConfig.lockConfig.freeCount == 3 }
        AppTestSupport.settle()
        XBridge.registerMethod(DramaDetailAutoConsumeMethod::class.java)
    }

    /**
     * Coin mode (app type 1), signed in (no member): 5 free episodes, then 30 of the user's 100 coins an
     * episode, taken from the coins the app holds for that user: by auto-unlock, then on the purchase page.
     */
    @Test
    fun coinModeUnlocksThroughTheServerAndOpensRechargeWhenCoinsAreShort() = signedIn("buyer-code") {
        page("nounDramaDetailAutoConsume", JSONObject().put("state", true), null)
        val detail = open(7300110)
        repeat(4) { detail.next() }
        assertEquals("第5集 播放中", detail.episode())
        assertEquals(100, coins())

        detail.next()
        AppTestSupport.idleUntil { detail.episode() == "第6集 播放中" }
        assertEquals("自动解锁 看点-30", detail.findViewById<TextView>(R.id.noun_tv_unlock).text.toString())
        detail.next()
        AppTestSupport.idleUntil { detail.episode() == "第7集 播放中" }
        assertEquals(40, coins())
        page("nounDramaDetailAutoConsume", JSONObject().put("state", false), null)
        detail.next()
        val purchase = PageBridge.pageOf(PageBridge.opened(detail))
        assertEquals(0, buy(purchase))
        PageBridge.call(purchase, "nounDramaDrawerEndEvent", JSONObject().put("data", JSONObject().put("end_status", 2)))
        AppTestSupport.idleUntil { detail.episode() == "第8集 播放中" }
        assertEquals(10, coins())

        // 10 coins left: episode 9 stays locked and the recharge page opens.
        detail.next()
        val web = PageBridge.pageOf(PageBridge.opened(detail))
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/static/recharge.html"))
        assertEquals("第9集 未解锁", detail.episode())
    }

    /** Ad mode (app type 2): 3 free episodes (settings), then a reward ad unlocks 2 more. */
    @Test
    fun adModeUnlocksTwoEpisodesPerRewardAd() {
        val detail = asAdMode { open(7300124) }
        repeat(3) { detail.next() }
        // The unlock popup shows; its button plays the placeholder ad.
        val popup = Robolectric.buildActivity(DramaUnlockDialogActivity::class.java, started(detail)).setup().get()
        assertEquals("第4集 未解锁", detail.episode())
        popup.findViewById<View>(R.id.btn).performClick()

        // The placeholder ad closes; the episode plays, the next one is unlocked too.
        val ad = Robolectric.buildActivity(RewardAdActivity::class.java, started(detail)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ad.finish()
        AppTestSupport.idleUntil { detail.episode() == "第4集 播放中" }
        detail.next()
        assertEquals("第5集 播放中", detail.episode())
        detail.next()
        assertEquals("第6集 未解锁", detail.episode())
        // The settings turn the money tips on, shown a second into the episode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("再看3集可得礼包", detail.findViewById<TextView>(R.id.title).text.toString())
    }

    /**
     * Coin mode, as a guest: 5 s before the last free episode ends its progress shows the auto-unlock
     * countdown; cancelling it turns auto-unlock off, so the next episode opens the purchase page, which
     * buys it through the server (the price is taken) and then sends its end message (bought): the episode
     * plays. Once coins spent in other dramas leave too few, the server refuses the page's buy and the
     * episode stays locked. The guest charged is the install whose user the boot settings answer.
     */
    @Test
    fun progressCountdownCancelledLeadsToThePurchasePageWhoseEndUnlocks() {
        boot()
        page("nounDramaDetailAutoConsume", JSONObject().put("state", true), null)
        val detail = open(7300131, 5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200))
        assertEquals("5s", detail.findViewById<TextView>(R.id.noun_tv_detail_top_count_down).text.toString())
        detail.findViewById<View>(R.id.noun_tv_detail_top_cancel).performClick()
        assertFalse(LocalSettings.autoUnlockConsume)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("第6集 未解锁", detail.episode())
        val coins = coins()!!
        val web = PageBridge.pageOf(PageBridge.opened(detail))
        assertEquals(0, buy(web))
        val reply = PageBridge.call(web, "nounDramaDrawerEndEvent", JSONObject().put("data", JSONObject().put("end_status", 2)))
        assertEquals(1, reply.getInt("code"))
        AppTestSupport.idleUntil { detail.episode() == "第6集 播放中" }
        assertEquals(coins - 30, coins())

        detail.next()
        val next = PageBridge.pageOf(PageBridge.opened(detail))
        val left = coins()!! % 30
        repeat(coins()!! / 30) { assertEquals(0, buy(next, 7300190L + it)) }
        assertEquals(4001, buy(next))
        assertEquals("第7集 未解锁", detail.episode())
        // the boot settings' user, the install, is the one charged
        boot()
        assertEquals(left, coins())
    }

    /**
     * Ad mode: near the end of the last free episode the unlock tip shows; the next episode's
     * unlock popup then starts its ad by itself, and "解锁中" goes once the episode is unlocked.
     */
    @Test
    fun adModeTipStartsTheNextUnlockByItselfAndTheMessageClears() {
        val detail = asAdMode { open(7300138, 3) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200))
        assertEquals("看广告解锁", detail.findViewById<TextView>(R.id.noun_tv_detail_top_price).text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val message = detail.findViewById<TextView>(R.id.noun_drama_detail_tv_message)
        assertEquals("解锁中", message.text.toString())
        Robolectric.buildActivity(DramaUnlockDialogActivity::class.java, started(detail)).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200))
        val ad = Robolectric.buildActivity(RewardAdActivity::class.java, started(detail)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ad.finish()
        AppTestSupport.idleUntil { detail.episode() == "第4集 播放中" }
        assertEquals(View.GONE, message.visibility)
    }

    /** Ad mode: an unlock closed unfinished says "解锁失败"; a tap on it opens the unlock again. */
    @Test
    fun aTapOnTheFailedUnlockRetriesIt() {
        val detail = asAdMode { open(7300152, 3) }
        detail.next()
        Robolectric.buildActivity(DramaUnlockDialogActivity::class.java, started(detail)).setup().get()
            .findViewById<View>(R.id.image_view_close).performClick()
        val message = detail.findViewById<TextView>(R.id.noun_drama_detail_tv_message)
        AppTestSupport.idleUntil { message.text.toString() == "解锁失败" }
        message.performClick()
        assertEquals(DramaUnlockDialogActivity::class.java.name, started(detail).component!!.className)
    }

    /** A member (the server's member list) gets the member-free episodes without paying. */
    @Test
    fun memberUnlocksMemberFreeEpisodes() = signedIn("member-code") {
        assertTrue(LoginManager.userInfo!!.isMember)
        val detail = open(7300145, 6)
        assertEquals("会员免费解锁", detail.findViewById<TextView>(R.id.noun_tv_unlock).text.toString())
    }

    /** Runs [test] signed in as the WeChat user of [code], then signs out. */
    private fun signedIn(code: String, test: () -> Unit) {
        LoginManager.onWxAuthResp(SendAuth.Resp().apply { this.code = code })
        AppTestSupport.idleUntil { LoginManager.userInfo?.loginType == "weixin" }
        try {
            test()
        } finally {
            var out = false
            LoginManager.logout(Activity(), object : LogoutCallback {
                override fun onLogoutSuccess() { out = true }
                override fun onLogoutFail() { out = true }
            })
            AppTestSupport.idleUntil { out }
        }
    }

    /** The boot settings' refresh, as the app's start runs it; its user info is the install's guest. */
    private fun boot() {
        var done = false
        BootSettingsManager.refresh(object : ErrorCallback {
            override fun onError(errorCode: Int, message: String) { done = true }
            override fun onFailure() {}
        })
        AppTestSupport.idleUntil { done }
    }

    /** The coins (currency 1) the app holds for its user. */
    private fun coins() = LoginManager.userInfo?.walletInfo?.firstOrNull { it.currency == 1 }?.amount

    /**
     * The purchase page's server work: it buys the episode its address names, of its drama (or [skit]),
     * as the user whose token its address carries; answers the server's code.
     */
    private fun buy(page: WebView, skit: Long? = null): Int {
        val url = Uri.parse(shadowOf(page).lastLoadedUrl)
        val body = JSONObject().put("skit_id", skit ?: url.getQueryParameter("skit_id")!!.toLong()).put("skit_video_id", url.getQueryParameter("episode")!!.toInt())
        val request = Request.Builder().url(NetworkClient.buildUrl("/sp/api/skit/unlock")).post(RequestBody.create(null, body.toString()))
        url.fragment!!.removePrefix("token=").takeIf { it.isNotEmpty() }?.let { request.header("X-Tt-sp-user-token", it) }
        return JSONObject(OkHttpClient().newCall(request.build()).execute().body()!!.string()).getInt("code")
    }

    private fun asAdMode(block: () -> Activity): Activity {
        val field = BootSettingsManager::class.java.getDeclaredField("cachedConfig")
        field.isAccessible = true
        val boot = field.get(BootSettingsManager)
        field.set(BootSettingsManager, NounBootSettingsEntity(appType = 2))
        return try { block() } finally { field.set(BootSettingsManager, boot) }
    }

    private fun started(from: Activity): Intent {
        var intent: Intent? = null
        // the LG init asks its permissions on the first screen shown: the user allows them
        AppTestSupport.idleUntil { shadowOf(from).nextStartedActivity?.takeUnless { AppTestSupport.answerPermissions(from, it, true) }?.also { intent = it } != null }
        return intent!!
    }

    private fun open(id: Long, index: Int = 1): Activity {
        DramaEnterHelper.enterDrama(DPDrama().apply { this.id = id; this.index = index }, "test")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val detail = Robolectric.buildActivity(NounDramaDetailActivity::class.java, intent).setup().get()
        AppTestSupport.idleUntil { detail.episode() == "第${index}集 播放中" }
        return detail
    }

    /** What a web page sends: the bridge method's message. */
    private fun page(func: String, data: JSONObject, activity: Activity?) {
        val provider = XContextProviderFactory()
        if (activity != null) provider.registerWeakHolder(Activity::class.java, activity)
        var reply: Map<String, Any>? = null
        XBridge.handle(JSONObject().put("func", func).put("params", JSONObject().put("data", data)), provider) { reply = it }
        assertEquals(1, reply!!["code"])
    }

    private fun Activity.next() = findViewById<View>(android.R.id.content).texts("下一集").single().performClick()

    private fun Activity.episode() = findViewById<View>(android.R.id.content).all().filterIsInstance<TextView>()
        .map { it.text.toString() }.firstOrNull { it.startsWith("第") } ?: ""

    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    private fun View.texts(text: String) = all().filterIsInstance<TextView>().filter { it.text.toString() == text }
}
