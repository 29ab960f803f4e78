/*
 * Runs SplashActivity against the replacement server through four starts of the app: a normal one,
 * a skip while the boot drama lookup is held, an offline one and one whose config fails. Tests
 * read the outcome from the activities the app started, taken oldest first through
 * takeStartedActivities. They also check NounHolder's error code and the splash's isJumped. Three
 * of the tests first end the LG init, answering its permission step on a plain screen if it still
 * waits, so the app's own start is done before the test's.
 */
package com.calvetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.alralin.nounsdk.core.detail.NounDramaDetailActivity;
import com.alralin.nounsdk.core.home.HomeActivity;
import com.bytedance.applog.AppLog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.settings.BootSettingsManager;
import drama.SkitManager;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lgsdk.init.answered") // shared only by tests that answer the LG init's permission step
public class SplashActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void initSuccessLeadsToTheMainScreenAndTheServersBootDrama() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.allowInitPermissions(splash); // the user allows what the LG init asks for on it
        AppTestSupport.idleUntil(() -> splash.isJumped());

        assertTrue(NounSDK.isInitSuccess());
        assertTrue(splash.isFinishing());
        List<Intent> started = AppTestSupport.takeStartedActivities();
        // Oldest first: the main screen is started before the boot drama's detail page.
        assertEquals(HomeActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(NounDramaDetailActivity.class.getName(), started.get(1).getComponent().getClassName());
        // 7300103 is the drama id this test expects from the server's boot lookup.
        assertEquals(7300103L, started.get(1).getLongExtra(NounDramaDetailActivity.KEY_DRAMA_ID, 0));
        assertTrue(AppLog.getEvents().contains("jump_to_drama_detail"));
        // The cached boot settings come from the server, whose first tab is titled 剧场.
        assertEquals("剧场", BootSettingsManager.INSTANCE.getCachedConfig().getTabConfig().getTabList().get(0).getTabTitle());
    }

    @Test
    @Config(instrumentedPackages = "splash.skip") // a process of its own: its splash starts the boot drama lookup
    public void skipBeforeTheLookupAnswersStillOpensTheServersBootDramaOnceItEnds() throws Exception {
        AppTestSupport.finishLgInit();
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        // Settling after the start lets its late answers reach the app before the server is held.
        AppTestSupport.settle();
        // The raw socket sends a boot lookup's headers announcing a two-byte body that it holds
        // back, which keeps the server busy.
        try (Socket busy = new Socket("127.0.0.1", URI.create(AppTestSupport.server().baseUrl()).getPort())) {
            // the server is still reading an earlier request, so the boot drama lookup gets no answer yet
            busy.getOutputStream().write("POST /sp/api/init/boot_skit HTTP/1.1\r\nContent-Length: 2\r\n\r\n".getBytes());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            View decor = splash.getWindow().getDecorView();
            AppTestSupport.idleUntil(() -> AppTestSupport.findText(decor, "跳过") != null);
            AppTestSupport.findText(decor, "跳过").performClick();
            AppTestSupport.idleUntil(splash::isJumped);
            assertEquals(1, AppTestSupport.takeStartedActivities().size()); // the main screen; the lookup goes on
            busy.getOutputStream().write("{}".getBytes());
            // Writing the two-byte body completes the held request, and reading one byte waits for
            // the server's reply; after that the socket closes and the app's own lookup can be
            // answered.
            busy.getInputStream().read();
        }
        AppTestSupport.idleUntil(SkitManager.INSTANCE::getSuccess); // the server's answer and its drama arrive
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the poll's clock: the lookup ends
        List<Intent> started = AppTestSupport.takeStartedActivities();
        assertEquals(1, started.size()); // once
        assertEquals(7300103L, started.get(0).getLongExtra(NounDramaDetailActivity.KEY_DRAMA_ID, 0));
    }

    @Test
    public void offlineKeepsThePanelUntilRetryWithTheNetworkBack() {
        AppTestSupport.finishLgInit();
        AppTestSupport.idleUntil(NounSDK::isInitSuccess); // the app's own start, online, ends first
        setNetwork(NetworkInfo.State.DISCONNECTED);
        NounHolder.INSTANCE.init(RuntimeEnvironment.getApplication()); // the start, offline
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View panel = splash.findViewById(R.id.splash_net_error_ll_root);
        // The panel's state is read only after the offline start reports a non-zero error code.
        AppTestSupport.idleUntil(() -> NounHolder.INSTANCE.getErrorCode() != 0);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Resetting to 0 makes the next wait see a fresh failure from the retry rather than the
        // earlier one.
        NounHolder.INSTANCE.setErrorCode(0);
        splash.findViewById(R.id.splash_net_error_tv_retry).performClick();
        AppTestSupport.idleUntil(() -> NounHolder.INSTANCE.getErrorCode() != 0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Still offline, the retry fails again and the splash does not move on.
        assertFalse(splash.isJumped());

        setNetwork(NetworkInfo.State.CONNECTED);
        splash.findViewById(R.id.splash_net_error_tv_retry).performClick();
        View decor = splash.getWindow().getDecorView();
        AppTestSupport.idleUntil(() -> AppTestSupport.findText(decor, "跳过") != null);
        AppTestSupport.findText(decor, "跳过").performClick(); // the splash ad, skipped
        AppTestSupport.idleUntil(splash::isJumped);
        assertNull(AppTestSupport.findText(decor, "跳过")); // one splash ad for all the taps
        // With the start succeeded, the error panel is hidden.
        assertEquals(View.GONE, panel.getVisibility());
    }

    private static void setNetwork(NetworkInfo.State state) {
        // Every NetworkInfo the connectivity manager reports gets the state, so when disconnected
        // the app sees no connection of any kind.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(state);
        }
    }

    @Test
    public void failedInitShowsTheMessageAndStaysOnSplash() {
        AppTestSupport.finishLgInit();
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        // A config naming a missing.json file makes this start fail, and the error's message is
        // expected to name that file.
        NounSDK.init(new NounSdkConfig(RuntimeEnvironment.getApplication(), "YOUR_APP_ID", "", "", "missing.json",
                Collections.singletonMap("app_privacy_policy", true), new NounHolder.DramaTabProvider()),
                new NounHolder.SdkInitCallback());
        // The splash is built after the failure is recorded, so it starts with the error already
        // present.
        AppTestSupport.idleUntil(() -> NounHolder.INSTANCE.getErrorCode() != 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_net_error_ll_root).getVisibility());
        String msg = ((TextView) splash.findViewById(R.id.splash_net_error_tv_msg)).getText().toString();
        assertTrue(msg, msg.contains("missing.json"));
        assertFalse(splash.isJumped());
        // No activity is started at all, so the splash stays put.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
