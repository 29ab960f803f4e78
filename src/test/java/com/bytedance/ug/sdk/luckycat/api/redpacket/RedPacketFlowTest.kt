package com.bytedance.ug.sdk.luckycat.api.redpacket

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alipay.sdk.app.AuthTask
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.redpacket.PopupService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDoneDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.red.view.WithDrawResultDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.browser.PageBridge
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.LuckyCatWebView
import com.calvetec.AppTestSupport
import org.json.JSONObject
import com.ss.union.game.sdk.common.util.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import com.bytedance.ug.sdk.luckycat.impl.stubproxy.LuckyCatBrowserExposeStubProxy
import net.NetworkClient
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RedPacketFlowTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }

    @Before
    fun setUp() {
        AppTestSupport.idleUntil { ServiceManager.getInstance().getService(PopupService::class.java) != null }
        // Alipay's authorisation runs over the current screen, which the game SDK's tracker knows;
        // its core init ran once per process, on the first test's application.
        AppContext.init(RuntimeEnvironment.getApplication())
        AppTestSupport.settle()
        page = PageBridge.taskTab(AppTestSupport.openHome("money_page"))
    }

    private lateinit var page: LuckyCatWebView

    /** The page asks for the red packet [readKey]; its end status arrives as [id]'s answer. */
    private fun showRedPacket(readKey: String, id: String) = PageBridge.send(page,
        JSONObject().put("func", "luckycatShowRedPacket").put("params", JSONObject().put("read_key", readKey)).put("__callback_id", id).toString())

    private fun endStatus(id: String): String {
        AppTestSupport.idleUntil { shadowOf(page).lastEvaluatedJavascript.orEmpty().contains("\"$id\"") }
        val js = shadowOf(page).lastEvaluatedJavascript
        return JSONObject(js.substring(js.lastIndexOf("luckycatCallback(") + 17, js.length - 1))
            .getJSONObject("__params").getJSONObject("data").getString("end_status")
    }

    /** The wallet's cash as the page's task info tells it. */
    private fun rmb() = PageBridge.call(page, "luckycatGetTaskInfo", JSONObject()).getJSONObject("data").getInt("rmb")

    /** Alipay is installed and authorises the user's account. */
    private fun withAlipay() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        AuthTask.answer = { mapOf("resultStatus" to "9000", "result" to "success=true&auth_code=A7&user_id=2088001122334455") }
    }

    /** Opens the shown red packet and takes its done dialog's button. */
    private fun openAndTake() {
        Robolectric.buildActivity(RedPacketDialogActivity::class.java, started(RedPacketDialogActivity::class.java)).setup().get()
            .findViewById<View>(R.id.fl_alralin_luckycat_open).performClick()
        Robolectric.buildActivity(RedPacketDoneDialogActivity::class.java, started(RedPacketDoneDialogActivity::class.java)).setup().get()
            .findViewById<View>(R.id.alralin_dialog_redpacket_done_btn).performClick()
    }

    @After
    fun tearDown() {
        AuthTask.answer = null
    }

    /**
     * A page's luckycatShowRedPacket opens its red packet, is credited 8 yuan and withdraws it to the user's Alipay
     * account; the wallet follows the server's balance.
     */
    @Test
    fun redPacketOpensIsCreditedAndWithdrawnToAlipay() {
        withAlipay()

        showRedPacket("read_1", "first")
        val open = Robolectric.buildActivity(RedPacketDialogActivity::class.java, started(RedPacketDialogActivity::class.java)).setup().get()
        open.findViewById<View>(R.id.fl_alralin_luckycat_open).performClick()

        val done = Robolectric.buildActivity(RedPacketDoneDialogActivity::class.java, started(RedPacketDoneDialogActivity::class.java)).setup().get()
        assertEquals("8", done.findViewById<TextView>(R.id.alralin_dialog_redpacket_done_money_text).text.toString())
        assertEquals(800, rmb())
        done.findViewById<View>(R.id.alralin_dialog_redpacket_done_btn).performClick()

        val paid = Robolectric.buildActivity(WithDrawResultDialogActivity::class.java, started(WithDrawResultDialogActivity::class.java)).setup().get()
        assertEquals("8", paid.findViewById<TextView>(R.id.alralin_dialog_withdraw_money_text).text.toString())
        // The result page closes itself after 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS", endStatus("first"))
        // The wallet shows the server's balance, paid out.
        AppTestSupport.idleUntil { rmb() == 0 }

        // The newbie red packet pays once: opened again it only congratulates, with a plain OK.
        showRedPacket("read_2", "second")
        Robolectric.buildActivity(RedPacketDialogActivity::class.java, started(RedPacketDialogActivity::class.java)).setup().get()
            .findViewById<View>(R.id.fl_alralin_luckycat_open).performClick()
        val again = Robolectric.buildActivity(RedPacketDoneDialogActivity::class.java, started(RedPacketDoneDialogActivity::class.java)).setup().get()
        assertEquals("恭喜发财", again.findViewById<TextView>(R.id.dialog_redpacket_done_title).text.toString())
        again.findViewById<View>(R.id.alralin_dialog_redpacket_done_btn).performClick()
        assertEquals("STATUS_REWARD_SUCCESS_CLICK_OK", endStatus("second"))
    }

    /**
     * Closed by its close control, the withdraw result page ends its red packet once: its 3 s timer gives the page
     * no second end, not even for the red packet the page asks for next.
     */
    @Test
    fun closedResultPageEndsItsRedPacketOnce() {
        withAlipay()
        showRedPacket("read_4", "closed")
        openAndTake()
        Robolectric.buildActivity(WithDrawResultDialogActivity::class.java, started(WithDrawResultDialogActivity::class.java)).setup().get()
            .findViewById<View>(R.id.alralin_dialog_withdraw_close).performClick()
        assertEquals("STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS", endStatus("closed"))
        val answered = shadowOf(page).lastEvaluatedJavascript

        // The page asks for its next red packet straight away; 3 s on, the page still has only the first end.
        showRedPacket("read_5", "next")
        Robolectric.buildActivity(RedPacketDialogActivity::class.java, started(RedPacketDialogActivity::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(answered, shadowOf(page).lastEvaluatedJavascript)
    }

    /** A refused withdrawal (Alipay is not installed) ends the red packet and opens its result page. */
    @Test
    fun refusedWithdrawalOpensItsResultPage() {
        showRedPacket("read_3", "refused")
        openAndTake()

        assertEquals("STATUS_REWARD_SUCCESS_WITHDRAW_FAIL", endStatus("refused"))
        val intent = started(LuckyCatBrowserExposeStubProxy::class.java)
        val proxy = Robolectric.buildActivity(LuckyCatBrowserExposeStubProxy::class.java, intent).setup().get()
        val page = PageBridge.pageOf(PageBridge.opened(proxy))
        assertEquals(NetworkClient.buildUrl("/luckycat/page/withdraw_result"), shadowOf(page).lastLoadedUrl)
        // The proxy has handed on: closing the page returns to the screen it was opened from.
        assertTrue(proxy.isFinishing)
    }

    private fun started(cls: Class<*>): Intent {
        var intent: Intent? = null
        AppTestSupport.idleUntil {
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent?.component?.className == cls.name
        }
        return intent!!
    }
}
