/*
 * Runs the LG SDK init with the API base URL pointed at a local address and checks two failure
 * paths. A failed app config request reports code 4, and a later init call runs the flow again.
 * With no active network, a retry window opens, and its button restarts the init. Both tests first
 * wait out the init the app's start began, so the codes they read later come only from the init
 * the test itself starts. The base URL property is swapped once before the tests and put back
 * after all of them.
 */
package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvetec.AppTestSupport;
import com.calvetec.R;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import net.NetworkClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The LG SDK init with the API host down, and with no network. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lgsdk.init.failure") // a sandbox of its own: CoreUrls takes the host below
public class LGSdkInitFailureTest {
    /**
     * Value the base URL property had before this class changed it, written back in restoreHost.
     */
    private static String host;

    /** Records onInitFailed codes and onInitSuccess as 0. */
    static class Codes implements LGSdkInitCallback {
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void onInitFailed(int code, String message) {
            codes.add(code);
        }

        @Override
        public void onInitSuccess(String appId, String appName, String channel, String version) {
            codes.add(0);
        }
    }

    @BeforeClass
    public static void hostDown() {
        host = System.getProperty(NetworkClient.BASE_URL_PROPERTY);
        // Set in @BeforeClass so the init requests made anywhere in this class go to this address.
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, "http://127.0.0.1:9");
    }

    @AfterClass
    public static void restoreHost() {
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, host);
    }

    /** Waits for the init the app's start began: the app config request fails, code 4. */
    private static void awaitAppStartInitFailed() {
        Codes listener = new Codes();
        // The listener is added before finishLgInit so that the failure the pending init reports
        // reaches it.
        SDKInitController.addSdkInitCallback(listener);
        AppTestSupport.finishLgInit();
        AppTestSupport.idleUntil(() -> !listener.codes.isEmpty());
        // Exactly one code may arrive: the list prints "[4]" only for a single failure with code
        // 4.
        assertEquals("[4]", listener.codes.toString());
    }

    @Test
    public void appConfigFailureFailsInitAndAllowsANewInit() {
        awaitAppStartInitFailed();

        // After the failure the SDK reports that it is not initialised, and the next init call
        // must start a fresh run.
        assertFalse(LGSDKCore.isSdkInitSuccess());
        Codes again = new Codes();
        LGSDKCore.init(RuntimeEnvironment.getApplication(), again);
        AppTestSupport.idleUntil(() -> !again.codes.isEmpty());
        assertEquals("[4]", again.codes.toString()); // ran again, not refused with 2
    }

    @Test
    public void noNetworkShowsRetryWindowThatRestartsInit() {
        awaitAppStartInitFailed();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The current NetworkInfo is kept so it can be restored before the retry, and clearing it
        // sends the next init down the no-network path.
        shadowOf(cm).setActiveNetworkInfo(null);

        // The retry window is looked up in this activity's fragment manager, so the activity has
        // to exist before init runs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Codes callback = new Codes();
        LGSDKCore.init(RuntimeEnvironment.getApplication(), callback);
        AppTestSupport.idleUntil(() -> activity.getFragmentManager().findFragmentByTag("NoNetworkFragment") != null);
        DialogFragment window = (DialogFragment) activity.getFragmentManager().findFragmentByTag("NoNetworkFragment");
        assertTrue(window.getDialog().isShowing());
        // While the window shows, the init has neither failed nor succeeded, so the callback holds
        // no code.
        assertTrue(callback.codes.isEmpty());

        // The network comes back before the click, so the rerun gets past the network check and
        // fails at the app config, as the first test does.
        shadowOf(cm).setActiveNetworkInfo(network);
        window.getDialog().findViewById(R.id.lg_no_network_retry).performClick();
        AppTestSupport.idleUntil(() -> !callback.codes.isEmpty());
        assertEquals("[4]", callback.codes.toString()); // init ran again up to the app config
        // After the retry the window's dialog is either gone or hidden.
        assertFalse(window.getDialog() != null && window.getDialog().isShowing());
    }
}
