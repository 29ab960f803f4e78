/*
 * Checks the first start from end to end. The splash must request exactly WRITE_EXTERNAL_STORAGE.
 * Once that is granted and the splash has jumped, the main screen must host the real-name dialog,
 * and the server must log a single show event for it.
 */
package com.calvetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alralin.nounsdk.core.home.HomeActivity;
import com.ss.union.game.sdk.common.dialog.MainDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's first start: the LG init's permission step, then its device check's real-name form. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "start.first") // a sandbox of its own: the LG init runs in this test
public class StartPermissionsAndRealNameTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void permissionsAreAskedOnTheSplashAndTheRealNameFormReachesTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from Robolectric's queue, so later
        // takeStartedActivities calls do not see the permission request again.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // The true result confirms that answerPermissions took this intent as a permission
        // request.
        assertTrue(AppTestSupport.answerPermissions(splash, request, true));

        AppTestSupport.idleUntil(() -> splash.isJumped());
        // Built with the first intent started after the jump, so HomeActivity receives that
        // intent's extras.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.takeStartedActivities().get(0)).setup().get();
        AppTestSupport.idleUntil(() -> home.getFragmentManager().findFragmentByTag("DeviceRealNameFragment") != null);
        MainDialog dialog = (MainDialog) home.getFragmentManager().findFragmentByTag("DeviceRealNameFragment");
        // A non-empty fragment list means the form page has been pushed into the dialog.
        AppTestSupport.idleUntil(() -> !dialog.getFragments().isEmpty());
        AppTestSupport.settle(); // the moved form's uploads arrive
        // The quotes around the event name keep longer names that merely contain it from being
        // counted.
        long shows = AppTestSupport.server().getLogs().stream().filter(log -> log.toString().contains("\"lg_anti_addiction_real_name_show\"")).count();
        assertEquals(1, shows); // one form, shown on the splash and then on the main screen
    }
}
