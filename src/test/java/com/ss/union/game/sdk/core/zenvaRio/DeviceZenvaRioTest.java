package com.ss.union.game.sdk.core.zenvaRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Looper;

import com.calvetec.AppTestSupport;
import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.common.net.NetworkRequestFactory;
import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import zenvario.ZenvaRioManager.DeviceZenvaRio;

/** The device check init success starts; an unverified device gets the real-name form first. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lgsdk.init.answered") // shared only by tests that answer the LG init's permission step
public class DeviceZenvaRioTest {
    private FragmentManager fm;

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    /** Starts the check for a new device of the app. */
    private void start(String deviceId, String appId) {
        // the LG init the app start runs succeeds first, before there is an activity for its pages
        AppTestSupport.finishLgInit();
        AppTestSupport.idleUntil(LGSDKCore::isSdkInitSuccess);
        AppTestSupport.settle();
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        fm = activity.getFragmentManager();
        NetworkRequestFactory.addParam("device_id", deviceId);
        NetworkRequestFactory.addParam("app_id", appId);
        LGSDKCore.dealDeviceRealNameVerified(); // what init success runs (lg_active_device_zenvario_switch)
    }

    /** Starts the check for a new device of this app and returns the real-name form it opens. */
    private RealNameFragment openForm(String deviceId) {
        start(deviceId, AppIdManager.lgAppID());
        AppTestSupport.idleUntil(() -> fm.findFragmentByTag("DeviceRealNameFragment") != null);
        MainDialog dialog = (MainDialog) fm.findFragmentByTag("DeviceRealNameFragment");
        return (RealNameFragment) dialog.getFragments().get(0);
    }

    /** Starts the check for a new device and verifies it as a minor (born 2015) in the form. */
    private void startAsMinor(String deviceId) {
        RealNameFragment form = openForm(deviceId);
        form.nameInput.setText("王五");
        form.cardInput.setText("110101201501011234");
        form.privacyCheckBox.setChecked(true);
        form.submitLayout.performClick();
    }

    @Test
    public void anAppNotJoinedToTheIdentifyServiceFailsWithNoForm() {
        start("device-app-not-joined", "app-not-joined"); // the server's data joins only this app (its id is unset: "")
        AppTestSupport.idleUntil(() -> AppTestSupport.server().getLogs().toString().contains("\"event_type_value\":\"-11\"")); // the error event
        NetworkRequestFactory.addParam("app_id", AppIdManager.lgAppID());
        assertNull(fm.findFragmentByTag("DeviceRealNameFragment"));
    }

    @Test
    public void minorWithNoTimeLeftIsBlocked() {
        startAsMinor("device-played-out");
        AppTestSupport.idleUntil(() -> fm.findFragmentByTag("ZenvaRioFragment") != null);
        assertEquals(0, DeviceZenvaRio.getRemainTime());
    }

    @Test
    public void minorWithTimeLeftPlaysUntilTheCountdownRunsOut() {
        startAsMinor("device-fresh-minor");
        AppTestSupport.idleUntil(() -> DeviceZenvaRio.getRemainTime() == 60);
        AppTestSupport.settle();
        assertNull(fm.findFragmentByTag("ZenvaRioFragment"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(62));
        assertNotNull(fm.findFragmentByTag("ZenvaRioFragment"));
        assertEquals(0, DeviceZenvaRio.getRemainTime());
    }

    @Test
    public void guestWhoClosesTheFormPlaysItsTimeThenIsBlocked() {
        openForm("device-guest-closes").closeButton.performClick();
        AppTestSupport.idleUntil(() -> DeviceZenvaRio.getRemainTime() == 60);
        AppTestSupport.settle();
        assertNull(fm.findFragmentByTag("ZenvaRioFragment"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(62));
        assertNotNull(fm.findFragmentByTag("ZenvaRioFragment"));
    }
}
