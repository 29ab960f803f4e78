/*
 * Exercises the payment page's bridge the way page script would, against a local server started
 * once per class. open starts the page through the H5 service and builds the activity from the
 * intent the application recorded. send wraps a method and its params in a call envelope with a
 * fresh callback id, then either idles once or waits for the answer. reply reads the last
 * JavaScript the page's web view evaluated and returns its params only when the callback id
 * matches. The tests cover page control, payment results, wallet navigation, encryption, device
 * info, request proxying, downloads, logging and unknown methods.
 */
package com.alralin.nounsdk.proguard.jsb

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.util.Base64
import android.view.ViewGroup
import android.webkit.WebView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.core.BizManager
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.proguard.eventbus.EventListener
import com.alralin.nounsdk.proguard.util.ApiConfig
import com.alralin.nounsdk.proguard.web.PasswordCallbackHolder
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback
import com.bytedance.applog.AppLog
import com.calvetec.AppTestSupport
import notification.NotificationEvent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.KeyPairGenerator
import javax.crypto.Cipher

/** The payment page's bridge gets the messages its page sends and answers what the page would get. */
@RunWith(RobolectricTestRunner::class)
class CJPayJsbHandlerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }

    /**
     * A getter, so each access reads the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The counter behind callback ids. Ids only need to differ within a test so that reply can
     * match an answer to its call; for example, the third send uses cb3.
     */
    private var n = 0

    /** Opens the payment page as the SDK's H5 service does. */
    private fun open(hostInfo: JSONObject = JSONObject()): CJPayH5Activity {
        (CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java) as ICJPayH5Service)
            .startH5(H5ParamBuilder().setContext(app).setUrl(ApiConfig.getBaseUrl() + "/static/interactive.html").setHostInfo(hostInfo))
        return Robolectric.buildActivity(CJPayH5Activity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * With wait false, one looper pass serves methods that answer synchronously. Network-backed
     * methods need wait true, which idles until the matching answer appears. Returns null when the
     * last evaluated script belongs to another call.
     */
    private fun CJPayH5Activity.send(method: String, params: JSONObject = JSONObject(), wait: Boolean = false): JSONObject? {
        val id = "cb${++n}"
        // The envelope mirrors what page script sends: the ttcjpay namespace, the message type
        // call, the callback id the answer must carry, and the params as an object.
        call(method, JSONObject().put("namespace", "ttcjpay").put("__msg_type", "call").put("__callback_id", id).put("params", params).toString())
        if (wait) AppTestSupport.idleUntil { reply(id) != null } else shadowOf(Looper.getMainLooper()).idle()
        return reply(id)
    }

    private fun CJPayH5Activity.reply(id: String): JSONObject? {
        // The web view is the second child of the page's root layout, so this lookup depends on
        // that layout order.
        val web = (findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1) as WebView
        // Only the most recent script is read, so an answer that a later script has replaced can
        // no longer be found.
        val js = shadowOf(web).lastEvaluatedJavascript ?: return null
        // The answer is a JSON object passed as the call's argument. The text from the first "({"
        // up to the last ")" is cut out, so f({"a":1}) gives {"a":1}.
        val msg = JSONObject(js.substring(js.indexOf("({") + 1, js.lastIndexOf(")")))
        // optString returns an empty string when the id is missing, so a message without an id
        // never matches.
        return if (msg.optString("__callback_id") == id) msg.getJSONObject("__params") else null
    }

    @Test
    fun pageControl() {
        val page = open()
        // setTitle answers with code "0" as a string and sets the activity's title.
        assertEquals("0", page.send("setTitle", JSONObject().put("title", "收银台"))!!.getJSONObject("data").getString("code"))
        assertEquals("收银台", page.title)
        val other = open()
        // The second page registers the id "bank". When the first page sends closeWebview with a
        // JSON array holding that id, the second page finishes.
        other.send("setWebviewInfo", JSONObject().put("id", "bank"))
        page.send("closeWebview", JSONObject().put("id", "[\"bank\"]"))
        assertTrue(other.isFinishing)

        // A password callback held while close runs receives SET_PASSWORD_CANCEL. The holder is
        // cleared straight after, so later code sees no callback.
        var password: TTCJPayRealNamePasswordCallback.PasswordResult? = null
        PasswordCallbackHolder.set(object : TTCJPayRealNamePasswordCallback {
            override fun onSetPasswordResult(result: TTCJPayRealNamePasswordCallback.PasswordResult) { password = result }
        })
        page.send("close")
        PasswordCallbackHolder.set(null)
        assertTrue(page.isFinishing)
        assertEquals(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_CANCEL, password)
    }

    @Test
    fun paymentAnswersUnpaid() {
        val page = open()
        // sdk_info is sent as a JSON string here and as an object in pay below; both calls answer
        // CODE_CANCEL.
        val ttpay = page.send("ttpay", JSONObject().put("sdk_info", "{}").put("service", 1))!!.getJSONObject("data")
        assertEquals(CJPayServiceManager.CODE_CANCEL, ttpay.getInt("code"))

        // Clearing the pay state first means the check after pay shows the state that this call
        // set, not one left from earlier.
        BizManager.getInstance().clearPayState()
        val pay = page.send("pay", JSONObject().put("data", JSONObject().put("sdk_info", JSONObject().put("appid", "wx1"))))
        assertEquals(CJPayServiceManager.CODE_CANCEL, pay!!.getJSONObject("data").getInt("code"))
        assertEquals(CJPayServiceManager.CODE_CANCEL, BizManager.getInstance().payState.code) // the cancel is sent as the payment's result

        // Alipay authorisation is asked of the Alipay service and answers cancelled
        val auth = page.send("authAlipay", JSONObject().put("infoStr", "apiname=auth"))!!.getJSONObject("data")
        assertEquals("6001", auth.getString("resultStatus"))

        // closeCallback stores result 103, parses its data string into callBackInfo, and finishes
        // the page.
        page.send("closeCallback", JSONObject().put("service", "200").put("code", "1").put("data", "{\"trade_no\":\"t1\"}"))
        assertEquals(103, BizManager.getInstance().payState.code)
        assertEquals("t1", BizManager.getInstance().payState.callBackInfo["trade_no"])
        assertTrue(page.isFinishing)
    }

    @Test
    fun walletNavigation() {
        // hostInfo carries the merchant, the app and the wallet URL. goWithdraw opens a new
        // payment page at that URL with its params merged into host_info.
        val page = open(JSONObject().put("merchant_id", "m1").put("app_id", "a1").put("url", "https://wallet.example/home"))
        page.send("goWithdraw", JSONObject().put("params", "{\"source\":\"h5\"}"))
        val wallet = shadowOf(app).nextStartedActivity
        assertEquals(CJPayH5Activity::class.java.name, wallet.component!!.className)
        assertEquals("https://wallet.example/home", wallet.getStringExtra("url"))
        assertTrue(wallet.getStringExtra("host_info")!!.contains("\"source\":\"h5\""))

        // CJUIComponent with id CardList builds the card list URL from the base URL plus the given
        // merchant_id and app_id. That screen is started from the page itself, not from the
        // application.
        page.send("CJUIComponent", JSONObject().put("id", "CardList").put("merchant_id", "m2").put("app_id", "a2"))
        assertEquals(ApiConfig.getBaseUrl() + "/usercenter/cards?merchant_id=m2&app_id=a2", shadowOf(page).nextStartedActivity.getStringExtra("url"))

        // a page without a wallet URL sends result 112 instead
        BizManager.getInstance().clearPayState()
        open().send("goRecharge", JSONObject().put("params", "{\"source\":\"h5\"}"))
        assertEquals(112, BizManager.getInstance().payState.code)
    }

    @Test
    fun identity() {
        val page = open()
        // Uses a fresh RSA key pair. The page encrypts with the public half, sent as unwrapped
        // Base64, and the test decrypts with the private half using PKCS#1 padding to recover the
        // plain text.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        val publicKey = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)
        val enc = page.send("encrypt", JSONObject().put("data", "6222 0000").put("public_key", publicKey))!!.getJSONObject("data")
        assertEquals(0, enc.getInt("code"))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        assertEquals("6222 0000", String(cipher.doFinal(Base64.decode(enc.getJSONObject("data").getString("value"), Base64.DEFAULT))))
        // no app key to decrypt with: the page gets code 0 and an empty value
        val dec = page.send("decrypt", JSONObject().put("data", "YWJj.."))!!.getJSONObject("data")
        assertEquals(0, dec.getInt("code"))

        // CJAuth answers code 2 as a number. switchBioPaymentState answers code "1" as a string,
        // together with the fingerprint-enable failure text.
        assertEquals(2, page.send("CJAuth", JSONObject().put("app_id", "a1"))!!.getJSONObject("data").getInt("code"))
        val bio = page.send("switchBioPaymentState", JSONObject().put("open", "1"))!!.getJSONObject("data")
        assertEquals("1", bio.getString("code"))
        assertEquals(app.getString(R.string.cj_pay_fingerprint_enable_failed), bio.getString("msg"))
    }

    @Test
    fun deviceInfo() {
        val page = open()
        val info = page.send("deviceInfo")!!.getJSONObject("data")
        // The device id comes from AppLog, and the host reads as the loopback address.
        assertEquals(AppLog.getDid(), info.getString("device_id"))
        assertEquals("127.0.0.1", info.getString("host"))
        // Before the package is installed the URL scheme reports 0. Once the package is installed,
        // checkAppInstalled reports 1 for the same scheme, so the scheme is resolved against that
        // package.
        assertEquals(0, page.send("isAppInstalled", JSONObject().put("open_url", "weixin://"))!!.getJSONObject("data").getInt("installed"))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        assertEquals(1, page.send("checkAppInstalled", JSONObject().put("open_url", "weixin://"))!!.getJSONObject("data").getInt("installed"))
    }

    @Test
    fun requestProxy() {
        val page = open()
        val body = JSONObject().put("token", "tok_vip_month")
        // wait is true because the proxy answers only after the server responds. The body is sent
        // as a JSON string, and the server's reply comes back nested under data.data.
        val answer = page.send("request", JSONObject().put("url", ApiConfig.getBaseUrl() + "/gateway-u/cashdesk/trade_create_by_token").put("method", "post")
            .put("dataType", "JSON").put("params", body.toString()).put("header", "{}"), wait = true)!!
        assertEquals("短剧会员月卡", answer.getJSONObject("data").getJSONObject("data").getJSONObject("trade_info").getString("trade_name"))
        // not a web address: the page gets the error answer at once
        assertEquals(-1, page.send("request", JSONObject().put("url", "file:///data/x"))!!.getJSONObject("data").getInt("code"))
    }

    @Test
    fun downloadFile() {
        val page = open()
        // Storage permission is granted here so the first download goes ahead without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val answer = page.send("downloadFile", JSONObject().put("download_url", ApiConfig.getBaseUrl() + "/static/page_data.json")
            .put("file_name", "../protocol.pdf"), wait = true)!!
        // Although file_name starts with "../", the saved file is found as protocol.pdf inside
        // caijing/protocol, not outside it.
        assertEquals(0, answer.getJSONObject("data").getInt("code"))
        val file = File(page.getExternalFilesDir("caijing/protocol"), "protocol.pdf")
        assertTrue(file.readText().contains("episode_1"))
        var view: Intent? = null
        AppTestSupport.idleUntil { shadowOf(page).nextStartedActivity?.also { view = it } != null } // opened after the answer
        assertEquals(Intent.ACTION_VIEW, view!!.action)
        assertEquals("application/pdf", view!!.type)

        // A download URL that is not HTTP is refused at once. The illegal-params text arrives in
        // msg at the top level of the answer, not under data.
        assertEquals(app.getString(R.string.cj_pay_h5_result_illegal_params),
            page.send("downloadFile", JSONObject().put("download_url", "ftp://x/y.pdf"))!!.getString("msg"))
        // without the storage permission the page asks; a refusal is told with a toast
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        page.send("downloadFile", JSONObject().put("download_url", ApiConfig.getBaseUrl() + "/static/page_data.json"))
        val asked = shadowOf(page).lastRequestedPermission
        // The test answers the page's permission request itself; -1 is
        // PackageManager.PERMISSION_DENIED.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        assertEquals(app.getString(R.string.cj_pay_permission_storage_title), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logging() {
        val page = open()
        // sendLog passes the event on to AppLog, alog writes to the Android log under the given
        // tag, and sendNotification posts a NotificationEvent to EventCenter listeners.
        page.send("sendLog", JSONObject().put("event", "wallet_cashier_show").put("params", "{\"from\":\"h5\"}"))
        assertTrue(AppLog.getEvents().any { it.contains("wallet_cashier_show") })
        page.send("alog", JSONObject().put("level", "WARN").put("tag", "cashier").put("log", "slow"))
        assertEquals("slow", ShadowLog.getLogsForTag("cashier").last().msg)
        val events = mutableListOf<Any>()
        val listener = EventListener { events.add(it) }
        // The listener is registered only around this one call, so events holds only what this
        // send posted. single fails if it posted nothing or more than one event.
        EventCenter.getInstance().register(listener)
        page.send("sendNotification", JSONObject().put("data", "paid?").put("type", "order"))
        EventCenter.getInstance().unregister(listener)
        assertEquals("order", (events.single() as NotificationEvent).type)
    }

    @Test
    fun unknownMethodAnswersFailure() {
        // A method with no handler still gets an answer, with code 0 at the top level.
        val answer = open().send("noSuchMethod")!!
        assertEquals(0, answer.getInt("code"))
    }
}
