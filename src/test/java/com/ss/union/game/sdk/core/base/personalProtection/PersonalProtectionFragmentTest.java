/*
 * Opens the personal privacy settings window after the app start's init and then acts as the web
 * page in it. Messages go in through the WebView's "LGJsBridge" interface, and replies come back
 * as JavaScript the WebView evaluates. The test checks the loaded URL, the reply to a status
 * query, and that a close request fires onShow then onClose and removes the dialog.
 */
package com.ss.union.game.sdk.core.base.personalProtection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.calvetec.AppTestSupport;
import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lgsdk.init.answered") // shared only by tests that answer the LG init's permission step
public class PersonalProtectionFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    /** What the page does: window.LGJsBridge.postMessage(json). */
    private static void post(WebView webView, String json) throws Exception {
        // Robolectric's WebView shadow keeps the object registered under this name. Its class is
        // unknown here, so postMessage is looked up by reflection.
        Object bridge = shadowOf(webView).getJavascriptInterface("LGJsBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        // Lets the reflective call through even when the bridge's class is not public.
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, json);
        // Settles after each message so that the reply or the close has run before the test reads
        // the result.
        AppTestSupport.settle();
    }

    @Test
    public void pageAnswersStatusAndClosesOnRequest() throws Exception {
        // the LG init the app start runs ends first, before there is an activity for its pages
        AppTestSupport.finishLgInit();
        AppTestSupport.settle();
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder events = new StringBuilder();
        LGPersonalProtectionServiceImpl.getInstance().openPersonalPrivacySettingWindow(new LGPersonalWindowCallback() {
            @Override
            public void onShow() {
                events.append("show;");
            }

            @Override
            public void onClose() {
                events.append("close;");
            }
        });
        AppTestSupport.settle();
        MainDialog dialog = (MainDialog) activity.getFragmentManager().findFragmentByTag("PersonalProtectionFragment");
        WebView webView = dialog.getDialog().findViewById(ResourceUtils.getId("lg_personal_protection_web_view"));
        // The page is the same URL the init test reads as the identify info URL from the served
        // config.
        assertEquals("https://sdk-web.example/sdkWeb/distribution/identify", shadowOf(webView).getLastLoadedUrl());

        post(webView, "{\"type\":\"GET_PERSONALIZED_STATUS\",\"data\":{}}");
        // The last script the WebView evaluated is the reply sent back to the page for the status
        // query.
        String reply = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("\"type\":\"__REPLY__GET_PERSONALIZED_STATUS\""));
        assertTrue(reply, reply.contains("\"open\":true"));

        post(webView, "{\"type\":\"CLOSE_WEBVIEW\"}");
        // onShow ran when the window opened and onClose only on the close request, in that order.
        assertEquals("show;close;", events.toString());
        assertFalse(dialog.isAdded());
    }
}
