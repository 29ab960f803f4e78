/*
 * Robolectric tests showing that the reward SDK's browser fragments host a luckycat page. Each
 * test builds a bare FragmentActivity, initialises the reward SDK with a default config, and adds
 * the SDK's fragment to the content view with commitNow. It then reaches the web view through the
 * fragment's render container. The first test checks that a page at a fixed profile URL answers
 * the capability, app-info and close calls, and that removing the fragment unregisters the bridge.
 * The second checks that the task tab fragment loads the configured task URL and marks itself a
 * tab.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.pangrowth.reward.api.RewardSDK;
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.BridgeMethodRegistry;
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.LuckyCatWebView;

import org.json.JSONObject;
import com.bytedance.bytewebview.nativerender.core.view.TTRenderContainer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile tab's page (the reward SDK's browser fragment) answers the luckycat bridge. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabContainerTest {

    @Test
    public void profilePageRegistersTheLuckycatMethodsAndAnswersThePage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The init callback does nothing; the test goes on without waiting for its result.
        RewardSDK.INSTANCE.init(new RewardConfig(), host, success -> { });
        String url = "https://sp-api.csjdeveloper.com/playlet/page/mine?hide_bar=1";
        Fragment tab = RewardSDK.INSTANCE.browserService().getBrowserFragment(url).getFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Idling runs any posted work before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's root view is the render container, whose web view is the luckycat page.
        LuckyCatWebView page = (LuckyCatWebView) ((TTRenderContainer) tab.getView()).getWebView();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // Asks whether luckycatCopyText is available; the method name goes nested inside data.
        JSONObject canIUse = PageBridge.call(page, "luckycatCanIUse",
                new JSONObject().put("data", new JSONObject().put("method", "luckycatCopyText")));
        assertTrue(canIUse.getJSONObject("data").getBoolean("isAvailable"));
        JSONObject app = PageBridge.call(page, "luckycatGetAppInfo", new JSONObject());
        // The app info reports the host's own package name.
        assertEquals(host.getPackageName(), app.getJSONObject("data").getString("package_name"));
        // a tab page is not closed by its page
        assertEquals("task tab close", PageBridge.call(page, "luckycatClose", new JSONObject()).getString("msg"));
        // The close call leaves the host activity running.
        assertFalse(host.isFinishing());

        // Once the fragment is removed, no interface remains under JS_OBJECT, so page messages can
        // no longer reach the bridge.
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        assertNull(shadowOf(page).getJavascriptInterface(BridgeMethodRegistry.JS_OBJECT));
    }

    @Test
    public void taskTabIsTheLuckycatTaskPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RewardSDK.INSTANCE.init(new RewardConfig(), host, success -> { });
        Fragment tab = RewardSDK.INSTANCE.getTaskTabFragmentV2().getFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        LuckyCatWebView page = (LuckyCatWebView) ((TTRenderContainer) tab.getView()).getWebView();
        // This fragment loads the same URL that PageBridge.taskTab searches for.
        assertEquals(LuckyCatConfigManager.getInstance().getTaskTabUrlV2(), shadowOf(page).getLastLoadedUrl());
        assertTrue(page.isTab());
    }
}
