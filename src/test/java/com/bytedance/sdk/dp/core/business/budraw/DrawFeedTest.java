/*
 * Robolectric tests of the content SDK's vertical draw feed, run against a test server started
 * once for the class. openDrawPage waits for SDK init, attaches a draw fragment to a bare activity
 * and waits for its first five dramas. The tests then turn pages on the ViewPager, idle the main
 * looper, and check either the adapter or the AppLog lines that lastLogged scans. The tab test
 * uses the real home screen instead. It checks that play, pause and continue events follow which
 * tab is selected, and that the reported duration counts only the time the drama was shown.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.time.Duration;

import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.core.home.HomeActivity;
import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DrawPageFragment;
import com.calvetec.AppTestSupport;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DrawFeedTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before all tests in the class, ahead of any page being opened.
        AppTestSupport.startServer();
    }

    /** The params of the last {@code event} logged for the drama, or null. */
    private static String lastLogged(String event, long groupId) {
        // Every AppLog line is scanned in order and params is overwritten on each match, so the
        // result is the last match, not the first. A line matches when it starts with the event
        // name plus a space and contains the "group_id":N text. For video_over the params are the
        // text from index 11 on: 10 characters of name plus the space.
        String params = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            if (item.msg.startsWith(event + " ") && item.msg.contains("\"group_id\":" + groupId)) {
                params = item.msg.substring(event.length() + 1);
            }
        }
        return params;
    }

    private static boolean logged(String event, long groupId) {
        return lastLogged(event, groupId) != null;
    }

    /** The content SDK's draw page, added to an activity, with its first page of dramas loaded. */
    private static ViewPager openDrawPage() {
        // Blocks until NounSDK reports init success, so the factory call below runs against an
        // initialised SDK.
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DrawPageFragment draw = (DrawPageFragment) DPSdk.factory().createDraw(new DPWidgetDrawParams()).getFragment();
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // getPager is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, draw).commitNow();
        ViewPager pager = draw.getPager();
        // Waiting for exactly 5 means the first load has arrived and no later page has been
        // appended yet.
        AppTestSupport.idleUntil(() -> pager.getAdapter().getCount() == 5);
        return pager;
    }

    @Test
    public void drawFeedPagesThroughTheRecommendedDramas() {
        ViewPager pager = openDrawPage();
        DrawAdapter2 adapter = (DrawAdapter2) pager.getAdapter();

        // Moves to pages 1, 2 and 3 one at a time without smooth scrolling. The main looper is
        // idled after each move, so page-change work runs before the next move.
        for (int i = 1; i <= 3; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Position 3 is the second-to-last of the five, and its title must be found somewhere in
        // the pager's views.
        String title = ((model.FeedItem) adapter.getItem(3)).getTitle();
        assertTrue(title, AppTestSupport.findText(pager, title) != null);
        // The second-to-last page asks for the next page of dramas.
        AppTestSupport.idleUntil(() -> adapter.getCount() == 10);
        // After the second load the adapter reports 10 entries in both counts, and position 9 has
        // view type 1000.
        assertEquals(1000, adapter.getItemViewType(9));
        assertEquals(10, adapter.getTotalItemCount());
    }

    @Test
    public void turningAPageTracksTheOldVideoOverAndTheNewOnePlayed() {
        ViewPager pager = openDrawPage();
        DrawAdapter2 adapter = (DrawAdapter2) pager.getAdapter();
        // The group ids of positions 0 and 1 let the log checks match each drama's own events.
        long first = ((model.FeedItem) adapter.getItem(0)).getGroupId();
        long second = ((model.FeedItem) adapter.getItem(1)).getGroupId();
        // Opening the page alone plays position 0, before any page change.
        assertTrue(logged("video_play", first));

        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("video_over", first));
        assertTrue(logged("video_play", second));
    }

    @Test
    public void recommendTabPlaysOnlyWhileShown() throws Exception {
        HomeActivity home = AppTestSupport.openHome("home_page");
        // The tab index is looked up by page name, so the test does not depend on tab order.
        int feedTab = home.getPageNames().indexOf("push_page");
        ViewPager tabPages = home.findViewById(R.id.vp);
        // The draw fragment is nested in the tab's fragment and is found through its child
        // fragment manager by the feed container id.
        DrawPageFragment draw = (DrawPageFragment) ((FragmentPagerAdapter) tabPages.getAdapter()).getItem(feedTab)
                .getChildFragmentManager().findFragmentById(R.id.noun_drama_feed_fl_container);
        AppTestSupport.idleUntil(() -> draw.getPager().getAdapter().getCount() == 5);
        long first = ((model.FeedItem) ((DrawAdapter2) draw.getPager().getAdapter()).getItem(0)).getGroupId();
        // 剧场 is showing: the feed is built but plays nothing
        assertFalse(logged("video_play", first));

        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // Selecting the feed tab is what starts playback of position 0.
        tabs.getTabAt(feedTab).select();
        assertTrue(logged("video_play", first));
        // Ten seconds of shown time pass on the main looper's clock before the user leaves the
        // tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        tabs.getTabAt(0).select();
        assertTrue(logged("shortvideo_pause", first));
        assertFalse(logged("shortvideo_continue", first));
        // Thirty seconds away from the feed, which the later duration check must leave out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        tabs.getTabAt(feedTab).select();
        assertTrue(logged("shortvideo_continue", first));

        // video_over's duration is the time the drama was shown, not the 30 s on 剧场
        draw.getPager().setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // lastLogged strips the event name, leaving the JSON params. With 10 s shown and 30 s
        // away, a duration from 10000 up to just under 30000 shows that the time spent away was
        // not counted.
        long duration = new JSONObject(lastLogged("video_over", first)).getLong("duration");
        assertTrue(String.valueOf(duration), duration >= 10_000 && duration < 30_000);
    }
}
