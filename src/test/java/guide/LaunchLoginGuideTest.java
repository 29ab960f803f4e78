/*
 * Runs the launch login guide and the guide manager in an app whose NounSDK init has succeeded
 * against the replacement server. The first test uses the served "normal" style. Its dialog's
 * button does nothing until the agreement is ticked. A WeChat login attempt then closes the dialog
 * and starts the guide that has LaunchLoginGuide as a prerequisite, with no user logged in. The
 * second test feeds in a "none" style, so the guide ends at once with no dialog. It then checks
 * that an only-once guide already marked as shown is skipped while a new one is shown and
 * recorded.
 */
package guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;

import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.core.login.guide.LoginGuideDialogV2;
import com.alralin.nounsdk.noun_lite.R;
import com.calvetec.AppTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.settings.BootSettingsManager;
import app.settings.ErrorCallback;
import login.LoginManager;

@RunWith(RobolectricTestRunner.class)
public class LaunchLoginGuideTest {

    private Activity activity;

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Before
    public void home() throws Exception {
        // Runs before each test: waits for the NounSDK init, resets the guide records, builds an
        // activity with the app theme and installs the app icon.
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        AppTestSupport.resetGuides();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup so it is created with it.
        controller.get().setTheme(com.calvetec.R.style.AppTheme);
        activity = controller.setup().get();
        AppTestSupport.installAppIcon();
    }

    @Test
    public void servedStyleShowsItsDialogAndWeChatLoginEndsTheGuideWithoutUser() {
        assertEquals("normal", BootSettingsManager.INSTANCE.getCachedConfig().getAppConfig().getLaunchLoginStyle());
        // next does not finish itself; its shown flag only records that the manager reached it.
        Guide next = new Guide("after_launch_login", GuideFrequency.EVERY_LAUNCH, false);
        next.addPrerequisite("LaunchLoginGuide");
        // next can show only after LaunchLoginGuide has ended, because LaunchLoginGuide is listed
        // as its prerequisite.
        new GuideManager(activity).addGuide(new LaunchLoginGuide()).addGuide(next).start();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginGuideDialogV2);
        dialog.findViewById(R.id.noun_btn).performClick();
        assertTrue("agreement not ticked: stays open", dialog.isShowing());
        // Clicking the privacy row ticks the agreement, so the next click on the button goes
        // through.
        dialog.findViewById(R.id.noun_privacy_root).performClick();
        dialog.findViewById(R.id.noun_btn).performClick();

        assertFalse(dialog.isShowing());
        assertTrue("WeChat not installed ends the guide", next.shown);
        assertFalse(LoginManager.INSTANCE.isLogin());
    }

    @Test
    public void noneStyleFinishesWithoutDialogAndOnlyOnceGuidesStayShown() throws Exception {
        JSONObject boot = new JSONObject("{\"app_config\":{\"launch_login_style\":\"none\"}}");
        // Passing a success response straight to the settings handler sets the launch login style
        // the guide reads to "none"; the error callbacks are left empty because no error is sent.
        new BootSettingsManager.SettingsResponseHandler(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFailure() {
            }
        }).onSuccess(boot, new JSONObject(), null);
        Guide end = new Guide("end", GuideFrequency.EVERY_LAUNCH, false);
        // The lambda is the guide's end callback; with style "none" it runs inside show, before
        // any dialog is built.
        new LaunchLoginGuide().show(activity, guide -> end.shown = true);
        assertTrue(end.shown);
        assertNull(ShadowDialog.getLatestDialog());

        // Records "shown_last_launch" as shown beforehand, as an earlier launch would have done.
        GuideSp.INSTANCE.setGuideShown("shown_last_launch", true);
        Guide old = new Guide("shown_last_launch", GuideFrequency.ONLY_ONCE, true);
        Guide once = new Guide("once", GuideFrequency.ONLY_ONCE, true);
        new GuideManager(activity).addGuide(old).addGuide(once).start();
        assertFalse(old.shown);
        assertTrue(once.shown);
        assertTrue(GuideSp.INSTANCE.isGuideShown("once"));
    }

    /** Records that it was shown; finishes at once when told to. */
    static class Guide extends BaseGuide {
        private final String key;
        private final GuideFrequency frequency;
        private final boolean finish;
        /**
         * Set by show, so a test can tell whether the manager reached this guide.
         */
        boolean shown;

        Guide(String key, GuideFrequency frequency, boolean finish) {
            this.key = key;
            this.frequency = frequency;
            this.finish = finish;
        }

        @Override
        public String getGuideKey() {
            return key;
        }

        @Override
        public GuideFrequency getFrequency() {
            return frequency;
        }

        @Override
        public void show(Activity activity, GuideCallback endCallback) {
            shown = true;
            if (finish) {
                // Passing this back tells the manager the guide has ended; a guide built with
                // finish false stays open and blocks what follows it.
                endCallback.onGuideFinished(this);
            }
        }
    }
}
