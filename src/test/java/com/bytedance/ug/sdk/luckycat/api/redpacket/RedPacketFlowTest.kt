package com.bytedance.ug.sdk.luckycat.api.redpacket

import android.app.Activity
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
import com.calvetec.AppTestSupport
import com.ss.union.game.sdk.common.util.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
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
class RedPacketFlowTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }

    /** What the page's red packet bridge hears. */
    private val events = mutableListOf<String>()
    private val callback = object : IRedCallback {
        override fun onShow(type: DialogType) { events += "show $type" }
        override fun onClick(type: DialogType, action: String) {}
        override fun onOpenClick() {}
        override fun onCloseClick(type: DialogType) {}
        override fun onDismiss(type: DialogType) {}
        override fun onEnd(status: EndStatus) { events += "end $status" }
    }

    @Before
    fun setUp() {
        AppTestSupport.idleUntil { ServiceManager.getInstance().getService(PopupService::class.java) != null }
        // Alipay's authorisation runs over the current screen, which the game SDK's tracker knows;
        // its core init ran once per process, on the first test's application.
        AppContext.init(RuntimeEnvironment.getApplication())
        AppTestSupport.settle()
        Robolectric.buildActivity(Activity::class.java).setup()
    }

    @After
    fun tearDown() {
        AuthTask.answer = null
    }

    /** Opens the page's red packet, is credited 8 yuan and withdraws it to the user's Alipay account. */
    @Test
    fun redPacketOpensIsCreditedAndWithdrawnToAlipay() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        AuthTask.answer = { mapOf("resultStatus" to "9000", "result" to "success=true&auth_code=A7&user_id=2088001122334455") }

        RedManager.tryShowRedpacketByJs("read_1", callback)
        val open = Robolectric.buildActivity(RedPacketDialogActivity::class.java, started(RedPacketDialogActivity::class.java)).setup().get()
        open.findViewById<View>(R.id.fl_alralin_luckycat_open).performClick()

        val done = Robolectric.buildActivity(RedPacketDoneDialogActivity::class.java, started(RedPacketDoneDialogActivity::class.java)).setup().get()
        assertEquals("8", done.findViewById<TextView>(R.id.alralin_dialog_redpacket_done_money_text).text.toString())
        done.findViewById<View>(R.id.alralin_dialog_redpacket_done_btn).performClick()

        val paid = Robolectric.buildActivity(WithDrawResultDialogActivity::class.java, started(WithDrawResultDialogActivity::class.java)).setup().get()
        assertEquals("8", paid.findViewById<TextView>(R.id.alralin_dialog_withdraw_money_text).text.toString())
        // The result page closes itself after 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf("show OPEN_RED_PACKET", "show RED_DONE", "show WITHDRAW", "end STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS"), events)

        // The newbie red packet pays once: opened again it only congratulates, with a plain OK.
        events.clear()
        RedManager.tryShowRedpacketByJs("read_2", callback)
        Robolectric.buildActivity(RedPacketDialogActivity::class.java, started(RedPacketDialogActivity::class.java)).setup().get()
            .findViewById<View>(R.id.fl_alralin_luckycat_open).performClick()
        val again = Robolectric.buildActivity(RedPacketDoneDialogActivity::class.java, started(RedPacketDoneDialogActivity::class.java)).setup().get()
        assertEquals("恭喜发财", again.findViewById<TextView>(R.id.dialog_redpacket_done_title).text.toString())
        again.findViewById<View>(R.id.alralin_dialog_redpacket_done_btn).performClick()
        assertEquals("end STATUS_REWARD_SUCCESS_CLICK_OK", events.last())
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
