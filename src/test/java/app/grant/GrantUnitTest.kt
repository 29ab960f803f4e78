package app.grant

import android.app.Activity
import android.content.pm.PackageInfo
import app.auth2.AuthProvider
import com.alipay.sdk.app.AuthTask
import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.calvetec.AppTestSupport
import com.ss.union.game.sdk.common.util.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GrantUnitTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }

    private var result: String? = null
    private val callback = object : IUnitResultCallback {
        override fun onSuccess(msg: String) { result = "ok $msg" }
        override fun onFail(msg: String) { result = "fail $msg" }
    }
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        AppTestSupport.idleUntil { ServiceManager.getInstance().getService(AuthProvider::class.java) != null }
        // Alipay's authorisation runs over the current screen, which the game SDK's tracker knows;
        // its core init ran once per process, on the first test's application.
        AppContext.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        AuthTask.answer = null
    }

    /** The user agrees in Alipay: the withdraw auth gets the account and the grant unit passes. */
    @Test
    fun grantUnitPassesWhenTheUserAgreesInAlipay() {
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        AuthTask.answer = { mapOf("resultStatus" to "9000", "result" to "success=true&auth_code=B2&user_id=2088009988776655") }
        AlipayGrantUnit().test(activity, callback)
        AppTestSupport.idleUntil { result != null }
        assertEquals("ok 积分SDK成功拿到支付宝授权！", result)
    }

    /** Without Alipay the auth answers 66001, which the units turn into the install hint. */
    @Test
    fun withoutAlipayTheUnitAsksToInstallIt() {
        AlipayDenyUnit().test(activity, callback)
        AppTestSupport.idleUntil { result != null }
        assertTrue(result, result!!.startsWith("fail 支付宝未安装？"))
    }
}
