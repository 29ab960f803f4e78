/*
 * Robolectric tests of the settings page opened from the author activity's settings button, and of
 * how an unrequested sign-in reaches the app. Before each test the SDK must report init success;
 * then the author activity is built and its button clicked, and PageBridge yields the opened
 * activity and its WebView. A sign-in is simulated by building WxEntryActivity from an intent made
 * out of an auth response. Each test ends by logging out, so login state does not carry into the
 * next test.
 */
package com.alralin.nounsdk.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.pangrowth.reward.PangrowthAccount;
import com.bytedance.pangrowth.reward.api.RewardSDK;
import com.bytedance.ug.sdk.luckycat.impl.browser.PageBridge;
import com.calvetec.AppTestSupport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velvolix.WxEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import login.LoginManager;
import login.LogoutCallback;
import login.WxLoginTest;

/** The author page's settings page, and a sign-in from a WeChat code that no sign-in waits for. */
@RunWith(RobolectricTestRunner.class)
public class AuthorSettingsPageTest {

    /**
     * These fields are set fresh by openSettings before each test and are read by the tests and by
     * signOut.
     */
    private NounDramaAuthorActivity author;
    private Activity settings;
    private WebView page;

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Before
    public void openSettings() {
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        AppTestSupport.settle();
        author = Robolectric.buildActivity(NounDramaAuthorActivity.class).setup().get();
        author.findViewById(R.id.noun_btn_settings).performClick();
        settings = PageBridge.opened(author);
        page = PageBridge.pageOf(settings);
    }

    @After
    public void signOut() {
        // A one-element array lets the anonymous callbacks change the flag. It starts true when no
        // one is logged in, so logout runs only when needed.
        boolean[] done = {!LoginManager.INSTANCE.isLogin()};
        if (!done[0]) {
            LoginManager.INSTANCE.logout(author, new LogoutCallback() {
                @Override public void onLogoutSuccess() { done[0] = true; }
                // Failure also ends the wait, so a failed logout cannot stall teardown.
                @Override public void onLogoutFail() { done[0] = true; }
            });
        }
        AppTestSupport.idleUntil(() -> done[0]);
    }

    private static void signInWithWeChatCode(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // Every simulated sign-in uses the same state, noun_login.
        resp.state = "noun_login";
        // fromWeChat wraps the response in an intent, and setup runs the activity's lifecycle so
        // that it handles that intent.
        Robolectric.buildActivity(WxEntryActivity.class, WxLoginTest.fromWeChat(resp)).setup();
    }

    private View loginButton() {
        return author.findViewById(R.id.noun_btn_wx_login);
    }

    @Test
    public void signInFromAWeChatCodeReachesThePagesTheRewardAccountAndTheAuthorPage() throws Exception {
        // The page first reports logged out, so the later change can only come from the sign-in
        // code.
        assertEquals(0, PageBridge.call(page, "nounIsLogin", new JSONObject()).getJSONObject("data").getInt("is_login"));
        // No login was started beforehand, so this code arrives with no sign-in waiting for it.
        signInWithWeChatCode("wx-code-17a");
        // String.valueOf covers a null script before any JavaScript has run; the wait ends when a
        // script tells the page about the status change.
        AppTestSupport.idleUntil(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("nounLoginStatusChange"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"is_login\":1"));
        assertEquals(View.GONE, loginButton().getVisibility());
        // The reward SDK keeps its account in a private field, so reflection reads it to compare
        // its user id with the signed-in openId.
        Field account = RewardSDK.class.getDeclaredField("account");
        account.setAccessible(true);
        assertEquals(LoginManager.INSTANCE.getUserInfo().getOpenId(), ((PangrowthAccount) account.get(RewardSDK.INSTANCE)).getUserId());
    }

    @Test
    public void settingsPageLogsOutAndClosesBackToTheAuthorPage() throws Exception {
        signInWithWeChatCode("wx-code-17b");
        AppTestSupport.idleUntil(() -> loginButton().getVisibility() == View.GONE);
        // send posts a raw func/params message the way the page would post it, whereas call
        // returns a reply.
        PageBridge.send(page, new JSONObject().put("func", "nounLogout").put("params", new JSONObject()).toString());
        AppTestSupport.idleUntil(() -> loginButton().getVisibility() == View.VISIBLE);
        assertFalse(LoginManager.INSTANCE.isLogin());

        // nounClose must finish only the settings activity and leave the author page running.
        assertEquals("success", PageBridge.call(page, "nounClose", new JSONObject()).getString("msg"));
        assertTrue(settings.isFinishing());
        assertFalse(author.isFinishing());
    }
}
