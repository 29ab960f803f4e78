package com.ss.union.game.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bytedance.applog.AppLog;
import com.calvetec.AppTestSupport;
import com.calvetec.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The app's start inits the LG SDK and the ad SDK; the splash shows the boot settings' splash ad, then the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lgsdk.init.answered") // shared only by tests that answer the LG init's permission step
public class SplashAdTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void splashShowsItsAdThenTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.allowInitPermissions(splash);
        View decor = splash.getWindow().getDecorView();
        AppTestSupport.idleUntil(() -> AppTestSupport.findText(decor, "AD") != null);

        assertFalse(splash.isJumped());
        assertTrue(AppLog.getEvents().contains("ohayoo_sdk_ad_load_success"));
        AppTestSupport.findText(decor, "跳过").performClick();
        AppTestSupport.idleUntil(splash::isJumped);
        assertEquals("com.alralin.nounsdk.core.home.HomeActivity",
                AppTestSupport.takeStartedActivities().get(0).getComponent().getClassName());
    }
}
