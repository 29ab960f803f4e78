/*
 * Covers the web app side: the bridge the pages call, the play page, the interactive tab's config
 * fetch and the WeChat entry activity. startPlayActivity starts PlayActivity, which loads the
 * configured URL with the query appended. The bridge returns app and user info as JSON and records
 * analytics events. The interactive tab fetches its config from the base URL property and loads
 * the served page. After three failed fetches it shows a toast and stops. The AppConfig singleton
 * is cleared after every test because tests set it directly or through the fetch.
 */
package com.velvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.calvetec.AppTestSupport;
import com.calvetec.R;
import com.ss.union.game.sdk.common.ui.FixedWebView;
import com.umeng.analytics.MobclickAgent;
import com.velvolix.bean.ConfigBean;
import com.velvolix.utils.AppConfig;

import net.NetworkClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebAppTest {

    @After
    public void clearConfig() {
        // AppConfig.INSTANCE lives across tests, so clearing it keeps one test's config from being
        // read by the next.
        AppConfig.INSTANCE.setConfig(null);
    }

    @Test
    public void pageOpensThePlayPageWhichLoadsTheConfiguredUrlWithTheQuery() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WebAppBridge(host).startPlayActivity("type=1&id=7");
        // Runs the main looper's posted work so the start request has been made before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());

        // Set before PlayActivity is built so that its setup sees the config. The second URL is
        // the one loaded, and since it already holds "?x=1", the query is joined with "&", giving
        // ".../a?x=1&type=1&id=7".
        AppConfig.INSTANCE.setConfig(new ConfigBean("h", "https://play.example/a?x=1", "https://play.example/b", null));
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        FixedWebView web = play.findViewById(R.id.playWebView);
        assertEquals("https://play.example/a?x=1&type=1&id=7", shadowOf(web).getLastLoadedUrl());
        // Opening PlayActivity is reported to analytics as a page start.
        assertTrue(MobclickAgent.getEvents().contains("page_start:PlayActivity"));
    }

    @Test
    public void bridgeAnswersAppInfoAndReportsAnalytics() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebAppBridge bridge = new WebAppBridge(host);
        JSONObject info = new JSONObject(bridge.getAppInfo());
        assertEquals(host.getPackageName(), info.getString("pn"));
        assertTrue(new JSONObject(bridge.getUserInfo()).has("uid"));

        // The JSON number 3 shows up as 3.0 in the recorded event.
        assertTrue(bridge.reportAnalytics("watch", "{\"id\":3}"));
        assertTrue(MobclickAgent.getEvents().contains("event:watch {id=3.0}"));
        // An empty event name, or a body that is not JSON, makes reportAnalytics return false.
        assertFalse(bridge.reportAnalytics("", "{}"));
        assertFalse(bridge.reportAnalytics("watch", "not json"));
    }

    @Test
    public void interactiveTabStopsAfterThreeFailedConfigFetches() {
        // a host that refuses every connection, whatever an earlier test pointed the setting at
        String base = System.getProperty(NetworkClient.BASE_URL_PROPERTY);
        // Changed only inside try, so the finally restores the earlier value even when the wait
        // fails.
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, "http://127.0.0.1:9");
        try {
            giveUpAfterThreeFetches();
        } finally {
            System.setProperty(NetworkClient.BASE_URL_PROPERTY, base);
        }
    }

    @Test
    public void interactiveTabLoadsTheConfiguredPage() throws Exception {
        AppTestSupport.startServer();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InteractiveFragment fragment = new InteractiveFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        FixedWebView web = host.findViewById(R.id.wbInteractive);
        // The expected page is built from whatever base URL startServer left in the property.
        String page = System.getProperty(NetworkClient.BASE_URL_PROPERTY) + "/static/interactive.html";
        AppTestSupport.idleUntil(() -> page.equals(shadowOf(web).getLastLoadedUrl()));
        // The fetched config's second URL is the same page with "?page=play" added.
        assertEquals(page + "?page=play", AppConfig.INSTANCE.getConfig().getUrl2());
        // A fetch that succeeds on the first try leaves the count at 1.
        assertEquals(1, fragment.getRetryCount());
    }

    private void giveUpAfterThreeFetches() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InteractiveFragment fragment = new InteractiveFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // 20 seconds of wall-clock time bound the loop, while each pass advances the looper's
        // clock one second so that delayed retries get to run.
        long end = System.currentTimeMillis() + 20_000;
        // Loops until three tries are counted and the give-up toast is the latest one; the assert
        // after the loop then checks the count stopped at 3 rather than running past it.
        while (fragment.getRetryCount() < 3 || !"获取配置失败".equals(ShadowToast.getTextOfLatestToast())) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue("no give-up toast in time", System.currentTimeMillis() < end);
        }
        assertEquals(3, fragment.getRetryCount());
    }

    @Test
    public void wechatEntryClosesWhenTheIntentIsNotFromWechat() {
        // An empty Intent carries nothing from WeChat, so the entry activity finishes during
        // setup.
        WxEntryActivity entry = Robolectric.buildActivity(WxEntryActivity.class, new Intent()).setup().get();
        assertTrue(entry.isFinishing());
    }
}
