/*
 * Checks the SDK version dialog. Once the app start's init has succeeded and an activity exists,
 * showSdkVersion adds a dialog fragment tagged "SdkVersionFragment". Its content text begins with
 * the SDK name and version, and its close button removes the dialog.
 */
package com.ss.union.game.sdk.core.base.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.calvetec.AppTestSupport;
import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.LGSDKCore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lgsdk.init.answered") // shared only by tests that answer the LG init's permission step
public class DebugServiceImplTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void versionPageShowsAfterInitSuccessAndCloses() {
        // the LG init the app start runs succeeds first, before there is an activity for its pages
        AppTestSupport.finishLgInit();
        AppTestSupport.idleUntil(LGSDKCore::isSdkInitSuccess);
        AppTestSupport.settle();
        // AppContext gets the application before the activity is built and the page is opened, the
        // same order the other page tests in this sandbox use.
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DebugServiceImpl.getInstance().showSdkVersion();
        AppTestSupport.settle();
        // The dialog is added to the activity built above and found in its fragment manager by
        // tag.
        MainDialog dialog = (MainDialog) activity.getFragmentManager().findFragmentByTag("SdkVersionFragment");
        TextView content = dialog.getDialog().findViewById(ResourceUtils.getId("id_lg_fragment_sdk_version_content"));
        assertTrue(content.getText().toString().startsWith("LightGameSDK：1.0.3.1\n"));

        dialog.getDialog().findViewById(ResourceUtils.getId("id_lg_fragment_sdk_version_close")).performClick();
        AppTestSupport.settle();
        // isAdded false shows that the close click removed the fragment, not only hid its dialog.
        assertFalse(dialog.isAdded());
    }
}
