package com.calvetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alralin.nounsdk.core.home.HomeActivity;
import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import state.RealNameState.RealNameStateHolder;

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
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        assertTrue(AppTestSupport.answerPermissions(splash, request, true));

        AppTestSupport.idleUntil(() -> splash.isJumped());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.takeStartedActivities().get(0)).setup().get();
        AppTestSupport.idleUntil(() -> home.getFragmentManager().findFragmentByTag("DeviceRealNameFragment") != null);
        MainDialog dialog = (MainDialog) home.getFragmentManager().findFragmentByTag("DeviceRealNameFragment");
        AppTestSupport.idleUntil(() -> !dialog.getFragments().isEmpty());
        RealNameFragment form = (RealNameFragment) dialog.getFragments().get(0);

        form.nameInput.setText("张三");
        form.privacyCheckBox.setChecked(true);
        form.cardInput.setText("110101199013071234"); // no 13th month
        form.submitLayout.performClick();
        AppTestSupport.idleUntil(() -> form.cardErrorText.getText().length() > 0);
        assertEquals("身份证号不合法", form.cardErrorText.getText().toString());
        form.cardInput.setText("11010119900307123x");
        form.submitLayout.performClick();
        AppTestSupport.idleUntil(() -> !dialog.isAdded());
        assertTrue(RealNameStateHolder.isRealNameValid());
    }
}
