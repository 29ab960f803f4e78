/*
 * Starts the local replacement server, lets the app start's LG SDK init finish, and checks what
 * the served config became: the success flag, the distribution switch, the identify URL, the
 * client bidding JSON and the APM switch. A second test waits for the same init and then sends one
 * event through the upload strategy, expecting the server to accept it.
 */
package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvetec.AppTestSupport;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.event.NoneDidUploadStrategy;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's start runs the LG SDK init against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lgsdk.init.success") // a sandbox of its own: fresh SDKInitController and CoreUrls statics
public class LGSdkInitTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class so that both the init and the event upload reach it.
        AppTestSupport.startServer();
    }

    @Test
    public void appStartInitSucceedsWithTheServersConfig() {
        AppTestSupport.finishLgInit();
        AppTestSupport.idleUntil(SDKInitController::isInitSucceeded);

        assertTrue(LGSDKCore.isSdkInitSuccess());
        assertTrue(GameOptionConfig.GameOption.OtherConfig.isDistribution());
        assertEquals("https://sdk-web.example/sdkWeb/distribution/identify", GameOptionConfig.GameOption.IdentifyConfig.infoUrl());
        assertEquals("{\"client_bidding\":true}", ConfigManager.AdConfig.getClientBiddingConfig());
        // The served config turns APM off, and the init applies this to the default service
        // config.
        assertTrue(SdkServiceConfig.getDefault().serviceComponentConfig.apmDisabled);
    }

    @Test
    public void eventUploadReachesTheServerAndSucceeds() {
        AppTestSupport.finishLgInit();
        AppTestSupport.idleUntil(SDKInitController::isInitSucceeded); // the flow the app started ends first
        // One-element array so the anonymous callback can store the outcome; null means no answer
        // yet, and idleUntil waits until it is set.
        final String[] result = new String[1];
        NoneDidUploadStrategy.getInstance().onEvent("lg_test", "click", new NoneDidUploadStrategy.SendLogCallback() {
            @Override
            public void onFailure() {
                result[0] = "failure";
            }

            @Override
            public void onSuccess() {
                result[0] = "success";
            }
        });

        AppTestSupport.idleUntil(() -> result[0] != null);
        assertEquals("success", result[0]);
    }
}
