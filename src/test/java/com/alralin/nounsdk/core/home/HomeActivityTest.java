/*
 * Robolectric tests of the home screen, run against the test server that is started once for the
 * class. The first test builds HomeActivity with a tab extra. It checks the tab bar, the pager's
 * selection and a logged event, then checks the order of the launch login guide and the home-tab
 * guide. The second test fetches tab icons through TabIconLoader and expects a second call to
 * return them. Each test first waits for NounSDK to finish initialising, and guide state is reset
 * after every test.
 */
package com.alralin.nounsdk.core.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.core.login.guide.LoginGuideDialogV2;
import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.applog.AppLog;
import com.calvetec.AppTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import app.reward.TabIconLoader;
import app.settings.BootSettingsManager;
import app.settings.NounTabSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void tabsFollowBootSettingsAndTheTabExtraSelectsOne() throws Exception {
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        AppTestSupport.resetGuides();
        // The "profile_page" extra is expected to select the last of the four tabs, index 3, as
        // asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", "profile_page");
        // setup() drives the activity through create, start and resume, so the tabs exist before
        // the assertions.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        AppTestSupport.installAppIcon();

        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // The count and the labels at index 0 and 2 come from the boot settings the server serves.
        assertEquals(4, tabs.getTabCount());
        assertEquals("剧场", tabs.getTabAt(0).getText());
        assertEquals("福利", tabs.getTabAt(2).getText());
        ViewPager pager = home.findViewById(R.id.vp);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(AppLog.getEvents().contains("tab_first_show"));

        // Selecting a tab moves the pager to the same index, so index 1 follows.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());

        // 1.5 s after the tabs, the launch login guide asks the user to sign in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The latest dialog must be the login guide, not another dialog shown in the meantime.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginGuideDialogV2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Closing it lets the home-tab guide run (mode 1, not skipped).
        ShadowDialog.getLatestDialog().findViewById(R.id.noun_iv_close).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.noun_guide_layout).getVisibility());
    }

    /**
     * Runs after each test, so the icon test also starts with no recorded guides.
     */
    @After
    public void forgetGuides() throws Exception {
        AppTestSupport.resetGuides();
    }

    @Test
    public void tabIconsFromBootSettingsAreFetchedOnceAndUsedNextTime() {
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        Map<String, String> urls = new LinkedHashMap<>();
        // Keys are the tab name plus "select" or "unselect", so a tab named home gives homeselect
        // and homeunselect; LinkedHashMap keeps the config's order.
        for (NounTabSetting tab : BootSettingsManager.INSTANCE.getCachedConfig().getTabConfig().getTabList()) {
            urls.put(tab.getTabName() + "select", tab.getTabIconSelected());
            urls.put(tab.getTabName() + "unselect", tab.getTabIconUnselected());
        }
        Context context = RuntimeEnvironment.getApplication();
        // With nothing fetched yet, the first call returns null while the fetch starts.
        assertNull(TabIconLoader.INSTANCE.loadTabIcons(context, urls));
        // The image loader hands results over in timed batches: let the clock run.
        AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return TabIconLoader.INSTANCE.getTargets().isEmpty();
        });
        // The same map now returns one drawable per key, taken from what the first fetch stored.
        Map<String, Drawable> icons = TabIconLoader.INSTANCE.loadTabIcons(context, urls);
        assertEquals(urls.keySet(), icons.keySet());
    }
}
