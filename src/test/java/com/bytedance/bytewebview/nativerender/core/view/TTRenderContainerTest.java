/*
 * Tests that a render container places native views for the elements a page inserts, positions
 * them from the web view's layout and scroll calls, and reports their events back to the page.
 * Page calls reach the container through the JavaScript interface the bridge registers on the web
 * view. Answers and events go out as scripts, which the tests capture by overriding
 * evaluateJavascript and then search with sent. A page follows a fixed order: insert an element by
 * id, have it laid out, then invoke and remove it by the same id.
 */
package com.bytedance.bytewebview.nativerender.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.bytewebview.nativerender.component.video.view.CoreVideoView;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.pangrowth.reward.api.RewardSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.video.VideoEventListener;
import app.video.VideoModel;
import base.WebXContext;
import bridge.WebBridgeImpl;
import media.VideoData;
import render.RenderHost;

@RunWith(RobolectricTestRunner.class)
public class TTRenderContainerTest {

    /**
     * Returns true when a single captured script contains every given part. The parts may appear
     * in any order, but they must all be in the same script.
     */
    private static boolean sent(List<String> scripts, String... parts) {
        for (String script : scripts) {
            boolean all = true;
            for (String part : parts) {
                all &= script.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPageVideoIsPlacedInTheContainerAndPlaysWithItsEventsReachingThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> scripts = new ArrayList<>();
        // Overriding evaluateJavascript keeps the scripts from running and records them, so the
        // test can read each answer and event the container sends.
        WebView webView = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                scripts.add(script);
            }
        };
        webView.loadUrl("https://example.com/episode.html");
        List<VideoData> progress = new ArrayList<>();
        // The listener records every data update, so the last entry shows the latest playback
        // position.
        RenderHost host = new RenderHost(webView, new VideoEventListener() {
            public void onDataChanged(VideoModel video, VideoData data) {
                progress.add(data);
            }

            public void onStatusChanged(VideoModel video, int status) {
            }

            public void onDestroyed(VideoModel video) {
            }
        });
        // Once the container is built, the page handler is on the web view, which the test fetches
        // next.
        TTRenderContainer container = new TTRenderContainer(new WebXContext(activity, webView, false), host);
        activity.setContentView(container);
        shadowOf(Looper.getMainLooper()).idle();

        WebBridgeImpl.PageHandler page = (WebBridgeImpl.PageHandler) shadowOf(webView).getJavascriptInterface(WebBridgeImpl.JS_OBJECT);
        page.call("insert", "{\"id\":7,\"type\":\"video\",\"data\":{\"src\":\"https://example.com/e1.mp4\"}}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        // Passing scripts.toString() as the message prints every captured script if the check
        // fails.
        assertTrue(scripts.toString(), sent(scripts, "_handleMessageFromApp", "\"__callback_id\":\"cb1\"", "\"code\":1"));

        // the kernel lays the element out at y=100, then the page scrolls by 40
        container.webViewExtension.layoutPlatformView(7, 0, 100, 320, 180);
        // After layout, the native layer holds exactly one child: the video view for element 7.
        NativeViewLayout layer = container.getNativeViewLayout();
        assertEquals(1, layer.getChildCount());
        View video = layer.getChildAt(0);
        assertTrue(video instanceof CoreVideoView);
        container.webViewExtension.scrollPlatformView(7, 0, 40);
        // Scrolling by 40 moves the view from its laid-out top of 100 to 100 - 40 = 60.
        assertEquals(60, video.getTop());

        // The video view's first child is its TextureView. Robolectric creates no real surface, so
        // the test calls the listener with a SurfaceTexture itself before asking for play.
        TextureView texture = (TextureView) ((ViewGroup) video).getChildAt(0);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        page.call("invoke", "{\"id\":7,\"method\":\"play\"}", "cb2");
        // Advancing the clock by two seconds lets playback run. The page should then have received
        // the play event for viewId 7, and the last reported position should be at least 1500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(sent(scripts, "CustomEvent('play'", "\"viewId\":7"));
        assertTrue(progress.get(progress.size() - 1).currentPosition >= 1_500);

        // Removing the element takes its view out of the layer and answers cb3 with code 1.
        page.call("remove", "{\"id\":7}", "cb3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, layer.getChildCount());
        assertTrue(scripts.toString(), sent(scripts, "\"__callback_id\":\"cb3\"", "\"code\":1"));
    }

    /** The reward SDK's web pages sit in a render container: a page's video element is placed under it. */
    @Test
    public void aRewardPageRendersItsVideoElementsInItsContainer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The init callback ignores its result. The browser fragment's root view must be a
        // TTRenderContainer, which the cast checks.
        RewardSDK.INSTANCE.init(new RewardConfig(), activity, ok -> { });
        Fragment tab = RewardSDK.INSTANCE.browserService().getBrowserFragment("https://example.com/episode.html").getFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TTRenderContainer container = (TTRenderContainer) tab.getView();

        WebBridgeImpl.PageHandler page = (WebBridgeImpl.PageHandler) shadowOf(container.getWebView()).getJavascriptInterface(WebBridgeImpl.JS_OBJECT);
        page.call("insert", "{\"id\":4,\"type\":\"video\",\"data\":{\"src\":\"https://example.com/e1.mp4\"}}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        // Insert alone registers component 4 with the native adapter. The layout call then places
        // a video view first in the layer.
        assertTrue(container.getNativeAdapter().getComponent(4) != null);
        container.webViewExtension.layoutPlatformView(4, 0, 0, 320, 180);
        assertTrue(container.getNativeViewLayout().getChildAt(0) instanceof CoreVideoView);
    }

    @Test
    public void callsAboutUnknownElementsAnswerFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> scripts = new ArrayList<>();
        WebView webView = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                scripts.add(script);
            }
        };
        // The RenderHost gets a null listener because no video events occur here. The container is
        // never set as content, since only the bridge answers are checked.
        TTRenderContainer container = new TTRenderContainer(new WebXContext(activity, webView, false), new RenderHost(webView, null));
        WebBridgeImpl.PageHandler page = (WebBridgeImpl.PageHandler) shadowOf(webView).getJavascriptInterface(WebBridgeImpl.JS_OBJECT);
        page.call("insert", "{\"id\":3,\"type\":\"map\"}", "cb1");
        page.call("invoke", "{\"id\":3,\"method\":\"play\"}", "cb2");
        shadowOf(Looper.getMainLooper()).idle();
        // Inserting type map registers no component and answers code 0. Invoking play on the
        // missing id 3 also answers code 0.
        assertTrue(container.getNativeAdapter().getComponent(3) == null);
        assertTrue(sent(scripts, "\"__callback_id\":\"cb1\"", "\"code\":0"));
        assertTrue(sent(scripts, "\"__callback_id\":\"cb2\"", "\"code\":0"));
    }
}
