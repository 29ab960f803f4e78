/*
 * Robolectric tests of the demo-account LoginActivity against a shared test server. open() starts
 * the screen through LoginActivity.start from a plain host activity, and the IRedLoginCallback it
 * passes records each outcome in results. One test registers, logs in, and checks LocalAccount,
 * the user id the callback received and the stored token; it then logs out through a second
 * screen. The other test registers and checks that a wrong password leaves the screen open.
 * Entries in results follow call order, so index 0 is the login and index 1 the logout.
 */
package com.alralin.nounsdk.core.utils.test_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.pangrowth.reward.PangrowthAccount;
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback;
import com.calvetec.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void registerThenLoginStoresTheDemoAccountAndLogoutClearsIt() {
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        // Each test registers its own number, because both tests use the same server.
        LoginActivity screen = open("13800000001", "demo-pass");
        screen.findViewById(R.id.button_register).performClick();
        // Registration reports through a toast; idleUntil keeps running queued work until the
        // toast text matches.
        AppTestSupport.idleUntil(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.button_login).performClick();
        // A successful login finishes the screen, and by then the callback has already added the
        // user id at index 0.
        AppTestSupport.idleUntil(screen::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(LocalAccount.currentAccount.getUid() > 0);
        assertEquals(String.valueOf(LocalAccount.currentAccount.getUid()), results.get(0));
        // Mode 0 is MODE_PRIVATE; after login, the token stored under "demo_account" must not be
        // empty.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("demo_account", 0).getString("token", "").isEmpty());

        // Logout needs no input, so the fields stay empty. The callback's onFailed then adds
        // "failed" at index 1.
        LoginActivity again = open("", "");
        again.findViewById(R.id.logout).performClick();
        AppTestSupport.idleUntil(again::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertNull(LocalAccount.currentAccount);
        assertEquals("failed", results.get(1));
    }

    @Test
    public void wrongPasswordShowsTheRefusal() {
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        LoginActivity screen = open("13800000002", "right-pass");
        screen.findViewById(R.id.button_register).performClick();
        AppTestSupport.idleUntil(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.password)).setText("wrong-pass");
        screen.findViewById(R.id.button_login).performClick();
        AppTestSupport.idleUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login keeps the screen open for another try.
        assertFalse(screen.isFinishing());
    }

    /** What the callbacks of the screens opened got: the user id, or "failed". */
    private final List<String> results = new ArrayList<>();

    /**
     * JUnit makes a new instance for each test, so results starts empty every time. The screen is
     * built from the intent that start() fired, so any extras start put in it reach LoginActivity.
     */
    private LoginActivity open(String mobile, String password) {
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginActivity.start(host, new IRedLoginCallback() {
            @Override
            public void onSuccess(PangrowthAccount account) {
                results.add(account.getUserId());
            }

            @Override
            public void onFailed() {
                results.add("failed");
            }
        });
        // getNextStartedActivity takes the intent out of the host's queue, so each open() gets its
        // own.
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.account)).setText(mobile);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        return screen;
    }
}
