/*
 * Checks the news feed list under Robolectric, with a local server started once per class. The
 * first test waits for init, builds the news fragment from the content SDK, and checks each row's
 * layout and texts. The second feeds a single stick item into an ItemAdapter and checks which
 * parent its view ends up under. Both idle the main looper so that fragment and RecyclerView work
 * completes before any view is read.
 */
package com.alralin.nounsdk.proguard.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.calvetec.AppTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import adapter.ItemAdapter;
import model.StickViewData;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    /**
     * Scrolls to the row and idles so its view holder is bound before reading.
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so without the
     * idle the read would fail.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void newsPageShowsEachItemInItsRow() {
        // The feed needs SDK init, which completes asynchronously. The second test builds its
        // adapter directly and skips this wait.
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DPSdk.factory().createNewsOneTab(new DPWidgetNewsParams()).getFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's root view is the RecyclerView itself, and its adapter is an ItemAdapter;
        // the casts fail otherwise.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        ItemAdapter adapter = (ItemAdapter) list.getAdapter();

        // One layout per item, in the order the server returns them. The item count and each
        // position's view type must match this array; for example, position 3 uses the small-video
        // layout.
        int[] layouts = {R.layout.ttdp_item_news_no_image, R.layout.ttdp_item_news_small_image,
                R.layout.ttdp_item_news_three_image, R.layout.ttdp_item_news_small_video, R.layout.ttdp_item_news_video};
        assertEquals(layouts.length, adapter.getItemCount());
        for (int i = 0; i < layouts.length; i++) {
            assertEquals(layouts[i], adapter.getItemViewType(i));
        }
        assertEquals("北境取景地成了热门打卡点", text(list, 1, R.id.ttdp_news_title));
        assertEquals("01:35", text(list, 3, R.id.ttdp_news_tv_video_duration));
        assertEquals("片场花絮", text(list, 3, R.id.ttdp_news_source));
        // A draw video without a title shows the fixed one, and its source line names the author.
        assertEquals("小视频", text(list, 4, R.id.ttdp_news_title));
        // The source line is cut short and ends in "...". Durations of an hour or more include
        // hours, as in 1:02:05, while the shorter video shows 01:35.
        assertEquals("小视频  战神归来之北境之王官方账...", text(list, 4, R.id.ttdp_news_source));
        assertEquals("1:02:05", text(list, 4, R.id.ttdp_news_tv_video_duration));
    }

    @Test
    public void stickRowTakesItsViewFromAnEarlierParent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout earlier = new FrameLayout(activity);
        View stick = new View(activity);
        earlier.addView(stick);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is attached to a list that is the activity's content, so adding an item lays
        // out and binds a row.
        ItemAdapter adapter = new ItemAdapter(new NewsItemFactory(false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.addItems(Collections.singletonList(new StickViewData(stick)));
        shadowOf(Looper.getMainLooper()).idle();

        // Binding moves the stick view out of its earlier parent and into the row's
        // ttdp_container, since a view can have only one parent.
        assertEquals(0, earlier.getChildCount());
        assertSame(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ttdp_container), stick.getParent());
    }
}
