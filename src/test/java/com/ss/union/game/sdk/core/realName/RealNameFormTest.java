/*
 * Fills in the real-name form and checks when its submit button is enabled and what the server's
 * answer does. Each test opens the dialog with its own device_id request parameter. The callback
 * appends "success" or "fail <code>" to results, which submit waits on. A well-formed adult ID
 * closes the dialog and marks the real-name state valid and adult. An ID the server rejects keeps
 * the form open with the server's message under the ID field.
 */
package com.ss.union.game.sdk.core.realName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvetec.AppTestSupport;
import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.common.net.NetworkRequestFactory;
import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import state.RealNameState.RealNameStateHolder;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lgsdk.init.answered") // shared only by tests that answer the LG init's permission step
public class RealNameFormTest {
    /**
     * Written by the callback and read by submit; JUnit builds a new instance per test, so each
     * test starts with it empty.
     */
    private final StringBuilder results = new StringBuilder();
    /**
     * Set by open so that tests can check afterwards whether the dialog is still added.
     */
    private MainDialog dialog;

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    private RealNameFragment open(String deviceId) {
        // the LG init the app start runs ends first, before there is an activity for its pages
        AppTestSupport.finishLgInit();
        AppTestSupport.settle();
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkRequestFactory.init(RuntimeEnvironment.getApplication());
        // Each test passes a different device id, added as a common request parameter for the
        // requests that follow.
        NetworkRequestFactory.addParam("device_id", deviceId);
        RealNameManager.showRealNameDialog(RealNameFragment.TYPE_GENERAL, new LGRealNameCallback() {
            @Override
            public void onSuccess() {
                results.append("success");
            }

            @Override
            public void onFail(int code, String message) {
                results.append("fail ").append(code);
            }
        });
        AppTestSupport.settle();
        dialog = (MainDialog) activity.getFragmentManager().findFragmentByTag("DeviceRealNameFragment");
        // The form is the first fragment inside the dialog.
        return (RealNameFragment) dialog.getFragments().get(0);
    }

    /**
     * Ticks the privacy box, clicks submit and idles until either callback writes to results.
     */
    private void submit(RealNameFragment form) {
        form.privacyCheckBox.setChecked(true);
        form.submitLayout.performClick();
        AppTestSupport.idleUntil(() -> results.length() > 0);
    }

    @Test
    public void submitOpensOnlyForAWellFormedIdAndTheServerVerifies() {
        RealNameFragment form = open("device-form-adult");
        form.nameInput.setText("张三");
        form.cardInput.setText("11010119900307123A");
        // 18 characters ending in "A" keep submit disabled.
        assertFalse(form.submitLayout.isEnabled());
        // 16 digits are too short, so submit stays disabled.
        form.cardInput.setText("1101011990030712");
        assertFalse(form.submitLayout.isEnabled());
        // 17 digits followed by a lowercase "x" are accepted and enable submit.
        form.cardInput.setText("11010119900307123x");
        assertTrue(form.submitLayout.isEnabled());

        submit(form);
        assertEquals("success", results.toString());
        assertTrue(RealNameStateHolder.isRealNameValid());
        assertTrue(RealNameStateHolder.isAdult());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void submitClosesAgainWhenTheIdIsCutShortOrInvalidOnFocus() {
        RealNameFragment form = open("device-form-edited");
        form.nameInput.setText("张三");
        form.cardInput.setText("11010119900307123x");
        assertTrue(form.submitLayout.isEnabled());
        // Editing the text in place, not through setText, also re-checks the ID and disables
        // submit.
        form.cardInput.getText().delete(16, 17); // one digit deleted: 17 characters
        assertFalse(form.submitLayout.isEnabled());
        form.cardInput.setText("11010119900307123A");
        form.cardInput.requestFocus();
        // A name change made after the ID field has focus re-checks the form, and the ID ending in
        // "A" keeps submit disabled.
        form.nameInput.setText("张三丰");
        assertFalse(form.submitLayout.isEnabled());
    }

    @Test
    public void serverRejectionKeepsTheFormOpenWithItsMessage() {
        RealNameFragment form = open("device-form-bad-date");
        form.nameInput.setText("李四");
        // well formed, but there is no 13th month
        form.cardInput.setText("110101199013071234");
        submit(form);
        // The server answers with code 40002, reported through onFail, and its message is shown
        // under the ID field.
        assertEquals("fail 40002", results.toString());
        assertEquals("身份证号不合法", form.cardErrorText.getText().toString());
        assertTrue(dialog.isAdded());
    }
}
