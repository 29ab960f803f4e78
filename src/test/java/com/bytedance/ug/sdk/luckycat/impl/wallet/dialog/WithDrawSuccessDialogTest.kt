/*
 * Starts the withdrawal success page for an Alipay payout of 150 and checks the V2 page it leads
 * to, rebuilt from its intent.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog

import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.redpacket.WithdrawChannel
import com.calvetec.AppTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WithDrawSuccessDialogTest {

    /** An Alipay withdrawal's success page (the second version, with the app's name) says Alipay. */
    @Test
    fun alipaySuccessPageShowsTheAlipayHints() {
        val app = RuntimeEnvironment.getApplication()
        AppTestSupport.installAppIcon()
        WithDrawSuccessDialogActivity.startActivity(app, 150, WithdrawChannel.ALIPAY)
        var intent = shadowOf(app).nextStartedActivity
        // startActivity may start other activities first, so started intents are taken until the
        // V2 page's.
        while (intent.component?.className != WithDrawSuccessDialogActivityV2::class.java.name) intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(WithDrawSuccessDialogActivityV2::class.java, intent).setup().get()
        // The 150 passed in shows as 1.5, so the amount is given in hundredths.
        assertEquals("1.5", page.findViewById<TextView>(R.id.alralin_dialog_withdraw_money_text).text.toString())
        assertEquals("提现到支付宝", page.findViewById<TextView>(R.id.withdraw_channel_hint).text.toString())
    }
}
