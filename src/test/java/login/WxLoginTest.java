/*
 * Runs a full WeChat sign-in round trip against the test server. A SendAuth response is delivered
 * to WxEntryActivity as the intent WeChat would send, and the test waits until LoginManager
 * reports a login. It then checks the stored user and token, fetches the user info with that
 * token, and logs out twice. The state shared across these steps is LoginManager's singleton login
 * plus the token kept in the "sp_noun_token_info" preferences under key "t". The two callback
 * helpers put every async result into one AtomicReference, which the test clears before each call
 * and polls until it is non-null.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alralin.nounsdk.api.NounSDK;
import com.bytedance.applog.AppLog;
import com.calvetec.AppTestSupport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velvolix.WxEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.account.AccountService;
import app.user.UserInfo2;
import auth.AuthCallback;

@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void weChatCodeSignsInLaterRequestsCarryTheTokenAndLogoutClearsIt() {
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        // This precondition matters: if a login were already present, the wait below would pass at
        // once without proving anything.
        assertFalse(LoginManager.INSTANCE.isLogin());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        resp.state = "noun_login";
        // setup() runs onCreate with the intent from fromWeChat. The login finishes
        // asynchronously, so the next line waits for isLogin rather than asserting at once.
        Robolectric.buildActivity(WxEntryActivity.class, fromWeChat(resp)).setup();
        AppTestSupport.idleUntil(LoginManager.INSTANCE::isLogin);

        UserInfo2 user = LoginManager.INSTANCE.getUserInfo();
        assertEquals("weixin", user.getLoginType());
        // The open id is later compared with the server's answer, so it ties the token to this
        // user.
        assertTrue(user.getOpenId().startsWith("wx_"));
        Context app = RuntimeEnvironment.getApplication();
        // Because the default is "", a missing key and an empty token both fail this check.
        assertFalse(app.getSharedPreferences("sp_noun_token_info", 0).getString("t", "").isEmpty());

        // The server knows the user only by the token, and only from a signed request.
        AtomicReference<Object> answer = new AtomicReference<>();
        // On success the callback stores the UserInfo2; on failure it stores the Integer code. A
        // failure would therefore fail the cast below rather than hang the wait.
        AccountService.INSTANCE.fetchUserInfo(callback(answer));
        AppTestSupport.idleUntil(() -> answer.get() != null);
        assertEquals(user.getOpenId(), ((UserInfo2) answer.get()).getOpenId());

        answer.set(null);
        // logout takes an Activity, so a plain one is built just to pass in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.INSTANCE.logout(activity, logoutCallback(answer));
        AppTestSupport.idleUntil(() -> answer.get() != null);
        assertEquals("out", answer.get());
        assertFalse(LoginManager.INSTANCE.isLogin());
        // With "" as the default, this passes whether logout removed the key or emptied it.
        assertEquals("", app.getSharedPreferences("sp_noun_token_info", 0).getString("t", ""));
        // Besides clearing state, logout records an "account_v2_logout" event with AppLog.
        assertTrue(AppLog.getEvents().contains("account_v2_logout"));

        // Signed out already: the server refuses a second logout.
        answer.set(null);
        LoginManager.INSTANCE.logout(activity, logoutCallback(answer));
        AppTestSupport.idleUntil(() -> answer.get() != null);
        assertEquals("failed", answer.get());
    }

    /** The intent WeChat starts the app's entry activity with to answer a request. */
    public static Intent fromWeChat(SendAuth.Resp resp) {
        Bundle extras = new Bundle();
        // Copies the response's fields, including code and state, into the extras the entry
        // activity reads.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x28000000;
        // The checksum is computed from the same content, SDK version and package that are put in
        // the extras, so these three values must be changed together.
        return new Intent(RuntimeEnvironment.getApplication(), WxEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    /**
     * Both outcomes set answer to a non-null value, which ends the caller's idleUntil wait.
     */
    private static AuthCallback callback(AtomicReference<Object> answer) {
        return new AuthCallback() {
            @Override
            public void onSuccess(UserInfo2 user) {
                answer.set(user);
            }

            @Override
            public void onFailure(int code, String msg) {
                answer.set(code);
            }
        };
    }

    /**
     * Maps success to "out" and failure to "failed", so the test can tell the two logouts apart
     * with a plain string comparison.
     */
    private static LogoutCallback logoutCallback(AtomicReference<Object> answer) {
        return new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                answer.set("out");
            }

            @Override
            public void onLogoutFail() {
                answer.set("failed");
            }
        };
    }
}
