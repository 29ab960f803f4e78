/*
 * Runs the home screen on its money_page tab against the replacement server and drives the task
 * tab's web page through its bridge. Each test starts from a fresh home opened in the setup, after
 * the class has pointed the API client at the server. One test checks the page's app and task
 * answers. The other opens a second page from it and closes that page, leaving home open.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
import org.robolectric.RobolectricTestRunner;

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
        home = AppTestSupport.openHome("money_page");
        // The task tab's URL must begin with the base URL that startServer put in the system
        // property. Otherwise the page would not sit on the server that answers its bridge.
        assertTrue(LuckyCatConfigManager.getInstance().getTaskTabUrlV2().startsWith(System.getProperty(NetworkClient.BASE_URL_PROPERTY)));
        page = PageBridge.taskTab(home);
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
        // The close acts only on the opened page's activity, which finishes while home stays; that
        // is what returning to the main screen means here.
        assertTrue(opened.isFinishing());
        assertFalse(home.isFinishing());
    }
}
