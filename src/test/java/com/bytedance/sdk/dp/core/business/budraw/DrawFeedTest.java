package com.bytedance.sdk.dp.core.business.budraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alralin.nounsdk.api.NounSDK;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DrawPageFragment;
import com.calvetec.AppTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawFeedTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawFeedPagesThroughTheRecommendedDramas() {
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DrawPageFragment draw = (DrawPageFragment) DPSdk.factory().createDraw(new DPWidgetDrawParams()).getFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, draw).commitNow();
        ViewPager pager = draw.getPager();
        DrawAdapter2 adapter = (DrawAdapter2) pager.getAdapter();
        AppTestSupport.idleUntil(() -> adapter.getCount() == 5);

        for (int i = 1; i <= 3; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String title = ((model.FeedItem) adapter.getItem(3)).getTitle();
        assertTrue(title, shows(pager, title));
        // The second-to-last page asks for the next page of dramas.
        AppTestSupport.idleUntil(() -> adapter.getCount() == 10);
        assertEquals(1000, adapter.getItemViewType(9));
        assertEquals(10, adapter.getTotalItemCount());
    }
}
