/*
 * Robolectric test of VideoComponent driven the way a page drives it. The component is bound to
 * attributes, given a view inside a FrameLayout, and then sent play, pause and seekTo through
 * performAction. A RenderHost wraps a WebView so each player event goes out as JavaScript, and the
 * test reads the last evaluated script to see which CustomEvent was sent. A VideoEventListener
 * collects progress data and destroyed models, while the main looper is advanced by fixed
 * durations to move playback time forward.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.calvetec.AppTestSupport;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import data.WrapperData;
import media.VideoData;
import render.RenderHost;

@RunWith(RobolectricTestRunner.class)
public class VideoComponentTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    /**
     * The shadow keeps only the most recent script, so each check must come right after the action
     * it expects, with no other event in between.
     */
    private static String lastEvent(WebView webView) {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void pageActionsPlayTheVideoAndItsEventsReachThePage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(context);
        List<VideoData> progress = new ArrayList<>();
        List<VideoModel> destroyed = new ArrayList<>();
        RenderHost host = new RenderHost(webView, new VideoEventListener() {
            public void onDataChanged(VideoModel video, VideoData data) {
                progress.add(data);
            }

            public void onStatusChanged(VideoModel video, int status) {
            }

            public void onDestroyed(VideoModel video) {
                destroyed.add(video);
            }
        });
        // 7 is the view id that events carry as viewId; page_1 is the page key that the destroyed
        // model reports.
        VideoComponent video = new VideoComponent(host, 7, "page_1");
        JSONObject attrs = new JSONObject().put("src", "https://example.com/episode.mp4").put("objectFit", "fill");
        video.bindData(new WrapperData(attrs));
        FrameLayout page = new FrameLayout(context);
        View view = video.onCreateView(context, page);
        page.addView(view);
        // bindView runs after the view is attached to its parent and receives the attributes
        // parsed again.
        video.bindView(view, video.parse(attrs));
        TextureView texture = (TextureView) ((ViewGroup) view).getChildAt(0);
        // The surface-available callback is invoked directly with a 320x180 texture, as the window
        // would when the texture becomes ready, so the player can attach.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.isPlaying()); // no autoplay

        video.performAction("play", new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());
        // The message argument prints the script if the check fails.
        assertTrue(lastEvent(webView), lastEvent(webView).contains("CustomEvent('play'") && lastEvent(webView).contains("\"viewId\":7"));

        // Three seconds of looper time should put the reported position between 2.5 s and 3 s of
        // the 10 s clip; the lower bound allows for progress being sampled at intervals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        VideoData last = progress.get(progress.size() - 1);
        assertEquals(10_000, last.duration);
        assertTrue(last.currentPosition >= 2_500 && last.currentPosition <= 3_000);

        video.performAction("pause", new JSONObject());
        assertTrue(lastEvent(webView).contains("CustomEvent('pause'"));
        video.performAction("play", new JSONObject());
        // Playing after a pause is reported as resumed, not as play.
        assertTrue(lastEvent(webView).contains("CustomEvent('resumed'"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // into the last 2 s, where a seek restarts playback
        // After 3 s and then 6 s the position is near 9 s; seekTo progress 5 lands at 5000 ms, so
        // progress is given in seconds, and one second later the position must be between 5 s and
        // 6 s.
        video.performAction("seekTo", new JSONObject().put("progress", 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        last = progress.get(progress.size() - 1);
        assertEquals(10_000, last.duration);
        assertTrue("reported at " + last.currentPosition, last.currentPosition >= 5_000 && last.currentPosition <= 6_000);

        // From about 6 s, five more seconds pass the 10 s end, so ended is the last event and
        // playback has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(lastEvent(webView).contains("CustomEvent('ended'"));
        assertFalse(video.isPlaying());

        // Removing the component hands its model to onDestroyed, carrying the page key it was
        // built with.
        video.onRemove();
        assertEquals("page_1", destroyed.get(0).pageKey);
    }
}
