/*
 * Checks the sign-in pendant end to end. PendantManager loads the sign_in pendant for the
 * drama_center scene, a tap opens its web page, and a bridge message from that page shows the
 * daily sign-in dialog. The pendant's holder fills in only after loading, so each step waits on
 * the looper through idleUntil.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.settings.PendantManager
import app.settings.PendantRefreshCallback
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.pangrowth.reward.core.helper.b_2
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.LuckyCatWebView
import com.calvetec.AppTestSupport
import com.bytedance.ug.sdk.luckycat.impl.browser.PageBridge
import com.bytedance.ug.sdk.luckycat.impl.signin.view.SigninDailyDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SigninPendantTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }

    /** A page asking for the sign-in pendant gets the sign-in task's view; a tap opens its page, which shows the popup. */
    @Test
    fun signInPendantOpensTheSignInPage() {
        // Loading needs both the SDK started and b_2.i() giving a value, and settle then lets a
        // prior test's startup answers arrive.
        AppTestSupport.idleUntil { NounSDK.isInitSuccess() && b_2.i() != null }
        AppTestSupport.settle()
        val activity = Robolectric.setupActivity(Activity::class.java)
        var views: List<IPendantView>? = null
        PendantManager.loadPendants(activity, "drama_center", listOf("sign_in"), object : PendantRefreshCallback {
            override fun refreshPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) { views = pendantList }
        })
        AppTestSupport.idleUntil { views != null }
        // Exactly one loaded pendant must be the sign-in view, since single fails on none or
        // several. Its view is a holder whose pendant child is added later.
        val holder = views!!.single { it is ISigninPendantView }.getView() as ViewGroup
        AppTestSupport.idleUntil { holder.childCount > 0 }
        val pendant = holder.getChildAt(0) as SigninPendantView
        assertEquals("每日签到", pendant.findViewById<TextView>(R.id.tv_title).text.toString())

        pendant.performClick()
        val page = PageBridge.pageOf(PageBridge.opened(activity))
        assertTrue(page is LuckyCatWebView)
        // The opened page loaded the pendant's jump URL, which points at the server's static
        // sign-in page.
        assertEquals(pendant.model.pendantJumpUrl, shadowOf(page).lastLoadedUrl)
        assertTrue(pendant.model.pendantJumpUrl.endsWith("/static/sign_in.html"))

        // the page, on the API server, answers its bridge: the day's sign-in popup
        PageBridge.send(page, JSONObject().put("func", "luckycatShowSignIn").put("params", JSONObject()).toString())
        // The dialog shows asynchronously, so the wait checks both the latest dialog's type and
        // that it is showing.
        AppTestSupport.idleUntil { (ShadowDialog.getLatestDialog() as? SigninDailyDialog)?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.alralin_dialog_signin_close).performClick()
    }
}
