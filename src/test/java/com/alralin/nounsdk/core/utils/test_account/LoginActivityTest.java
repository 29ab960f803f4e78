package com.alralin.nounsdk.core.utils.test_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.noun_lite.R;
import com.calvetec.AppTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        LoginActivity screen = open("13800000001", "demo-pass");
        screen.findViewById(R.id.button_register).performClick();
        AppTestSupport.idleUntil(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.button_login).performClick();
        AppTestSupport.idleUntil(screen::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(LocalAccount.currentAccount.getUid() > 0);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("demo_account", 0).getString("token", "").isEmpty());

        LoginActivity again = open("", "");
        again.findViewById(R.id.logout).performClick();
        AppTestSupport.idleUntil(again::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertNull(LocalAccount.currentAccount);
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
        assertFalse(screen.isFinishing());
    }

    private static LoginActivity open(String mobile, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.account)).setText(mobile);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        return screen;
    }
}
