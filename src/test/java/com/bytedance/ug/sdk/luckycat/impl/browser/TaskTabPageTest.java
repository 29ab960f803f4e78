package com.bytedance.ug.sdk.luckycat.impl.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.core.home.HomeActivity;
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager;
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.LuckyCatWebView;
import com.calvetec.AppTestSupport;

import net.NetworkClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The 福利 tab's page sits on the API setting's host and gets the API host's bridge. */
@RunWith(RobolectricTestRunner.class)
public class TaskTabPageTest {

    private HomeActivity home;
    private LuckyCatWebView page;

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Before
    public void openTaskTab() throws Exception {
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        // The process keeps one home screen; an earlier test's screen is gone.
        Field kept = HomeActivity.class.getDeclaredField("activityRef");
        kept.setAccessible(true);
        kept.set(null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", "money_page");
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        AppTestSupport.installAppIcon();
        String url = LuckyCatConfigManager.getInstance().getTaskTabUrlV2();
        assertTrue(url.startsWith(System.getProperty(NetworkClient.BASE_URL_PROPERTY)));
        AppTestSupport.idleUntil(() -> (page = find(home.getWindow().getDecorView(), url)) != null);
    }

    @Test
    public void taskPageAnswersAppInfoAndItsTask() throws Exception {
        JSONObject app = PageBridge.call(page, "luckycatGetAppInfo", new JSONObject());
        assertEquals(home.getPackageName(), app.getJSONObject("data").getString("package_name"));
        JSONObject task = PageBridge.call(page, "luckycatGetTaskInfo", new JSONObject());
        assertEquals(1, task.getInt("code"));
        assertTrue(task.getJSONObject("data").has("gold"));
    }

    @Test
    public void closingAnOpenedPageReturnsToTheMainScreen() throws Exception {
        PageBridge.call(page, "luckycatOpenPage", new JSONObject().put("url", NetworkClient.INSTANCE.buildUrl("/static/sign_in.html")));
        Activity opened = PageBridge.opened(home);
        assertEquals("browser close", PageBridge.call(PageBridge.pageOf(opened), "luckycatClose", new JSONObject()).getString("msg"));
        assertTrue(opened.isFinishing());
        assertFalse(home.isFinishing());
    }

    private static LuckyCatWebView find(View view, String url) {
        if (view instanceof LuckyCatWebView && url.equals(shadowOf((LuckyCatWebView) view).getLastLoadedUrl())) {
            return (LuckyCatWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LuckyCatWebView found = find(((ViewGroup) view).getChildAt(i), url);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
