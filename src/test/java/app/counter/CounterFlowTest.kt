/*
 * Opens CounterActivity with different intent extras against the test server and waits until its
 * message view shows an exact expected text. AppLog event counts are compared as differences from
 * a count read first, so events from earlier work do not affect the assertions.
 */
package app.counter

import android.content.Intent
import android.widget.LinearLayout
import com.android.ttcjpaysdk.integrated.counter.CounterActivity
import com.bytedance.applog.AppLog
import com.calvetec.AppTestSupport
import net.NetworkClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CounterFlowTest {

    private fun open(vararg extras: Pair<String, String>): CounterActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CounterActivity::class.java)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        // setup moves the Activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(CounterActivity::class.java, intent).setup().get()
    }

    private fun CounterActivity.waitFor(text: String) = AppTestSupport.idleUntil { message.text.toString() == text }

    private fun count(event: String) = AppLog.getEvents().count { it == event }

    @Test
    fun tokenTradeIsShownAndStaysUnpaid() {
        val created = count("wallet_rd_trade_create_by_token_time")
        val counter = open(CounterActivity.EXTRA_TOKEN to "tok_vip_month", CounterActivity.EXTRA_COLD_START to "1")
        counter.waitFor("短剧会员月卡 ¥18.00 待支付")
        assertEquals(created + 2, count("wallet_rd_trade_create_by_token_time"))
        // The pay button is the second child of the message's parent layout. The server's answer
        // to the single query leaves the trade unpaid.
        val queried = count("wallet_rd_trade_query_time")
        (counter.message.parent as LinearLayout).getChildAt(1).performClick() // 支付
        counter.waitFor("未支付")
        assertEquals(queried + 1, count("wallet_rd_trade_query_time"))
    }

    @Test
    fun tradeByParamsIsShownAndReported() {
        val created = count("wallet_rd_trade_create_time")
        // A total_amount of "600" is shown as ¥6.00, so the amount is read in cents.
        open(CounterActivity.EXTRA_PARAMS to JSONObject().put("trade_name", "600金币").put("total_amount", "600").toString())
            .waitFor("600金币 ¥6.00 待支付")
        assertEquals(created + 2, count("wallet_rd_trade_create_time"))
    }

    @Test
    fun signInfoSucceedsOnlyOnCA0000() {
        val reported = count("pay_query_sign_info")
        open(CounterActivity.EXTRA_SIGN_QUERY to "merchant_id=1200001").waitFor("短剧会员 未签约")
        assertEquals(reported + 1, count("pay_query_sign_info"))
        // A query for an unknown merchant shows 商户不存在 and logs no further pay_query_sign_info
        // event.
        open(CounterActivity.EXTRA_SIGN_QUERY to "merchant_id=9", CounterActivity.EXTRA_FROM to "pay").waitFor("商户不存在")
        assertEquals(reported + 1, count("pay_query_sign_info"))
    }

    @Test
    fun noAnswerIsAFailedTrade() {
        val base = System.getProperty(NetworkClient.BASE_URL_PROPERTY)
        val failed = count("wallet_rd_trade_create_by_token_time")
        // No server listens on port 1 of loopback, so the trade request fails. The base URL is
        // restored in finally.
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, "http://127.0.0.1:1")
        try {
            open(CounterActivity.EXTRA_TOKEN to "tok_vip_month").waitFor("下单失败")
        } finally {
            System.setProperty(NetworkClient.BASE_URL_PROPERTY, base)
        }
        // Even a failed trade logs the create event twice.
        assertEquals(failed + 2, count("wallet_rd_trade_create_by_token_time"))
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }
}
