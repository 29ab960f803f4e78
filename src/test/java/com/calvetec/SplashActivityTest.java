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
import android.view.View;
import android.widget.TextView;

import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.settings.BootSettingsManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void initSuccessLeadsToTheMainScreenWithServerTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> splash.isJumped());

        assertTrue(NounSDK.isInitSuccess());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.alralin.nounsdk.core.home.HomeActivity", next.getComponent().getClassName());
        assertEquals("剧场", BootSettingsManager.INSTANCE.getCachedConfig().getTabConfig().getTabList().get(0).getTabTitle());
    }

    @Test
    public void offlineShowsTheErrorPanelAndRetryStartsInitAgain() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        SplashActivity splash = controller.get();
        for (NetworkInfo info : ((ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        controller.create();
        View panel = splash.findViewById(R.id.splash_net_error_ll_root);
        assertEquals(View.VISIBLE, panel.getVisibility());

        int inits = NounSDK.initCount;
        splash.findViewById(R.id.splash_net_error_tv_retry).performClick();
        assertEquals(inits + 1, NounSDK.initCount);
    }

    @Test
    public void failedInitShowsTheMessageAndStaysOnSplash() {
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        NounSDK.init(new NounSdkConfig(RuntimeEnvironment.getApplication(), "YOUR_APP_ID", "", "", "missing.json",
                Collections.singletonMap("app_privacy_policy", true), new NounHolder.DramaTabProvider()),
                new NounHolder.SdkInitCallback());
        AppTestSupport.idleUntil(() -> NounHolder.INSTANCE.getErrorCode() != 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_net_error_ll_root).getVisibility());
        String msg = ((TextView) splash.findViewById(R.id.splash_net_error_tv_msg)).getText().toString();
        assertTrue(msg, msg.contains("missing.json"));
        assertFalse(splash.isJumped());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
