/*
 * Robolectric tests that drive the 福利 tab page's bridge through PageBridge. They cover storage
 * that is set, read and removed; a clipboard copy; a native dialog whose confirm is sent back to
 * the page; the loading and close replies; and events delivered only to listening pages. Before
 * each test a home screen opens on money_page, and its task-tab web view is located, against a
 * server started once per class.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;

import com.calvetec.AppTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The bridge methods the 福利 tab's page answers that no other part of the app wrote. */
@RunWith(RobolectricTestRunner.class)
public class LuckycatMethodsTest {

    /**
     * The home activity, kept so the clipboard can be read from its system service.
     */
    private Activity activity;
    private WebView page;

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Before
    public void openPage() throws Exception {
        // Recreated before each test; taskTab waits until a web view has loaded the configured
        // task tab URL.
        activity = AppTestSupport.openHome("money_page");
        page = PageBridge.taskTab(activity);
    }

    @Test
    public void storageKeepsWhatThePageStoresUntilItIsRemoved() throws Exception {
        JSONObject key = new JSONObject().put("key", "sign_day");
        // The key is copied through its string form before data is added, so key itself stays
        // {"key":"sign_day"} for the get and remove calls. Code 1 is the success reply.
        assertEquals(1, PageBridge.call(page, "setStorage", new JSONObject(key.toString()).put("data", "3")).getInt("code"));
        assertEquals("3", PageBridge.call(page, "getStorage", key).getJSONObject("data").getString("data"));
        PageBridge.call(page, "removeStorage", key);
        // Once the entry is removed, getStorage replies with code 0 instead of data.
        assertEquals(0, PageBridge.call(page, "getStorage", key).getInt("code"));
    }

    @Test
    public void clipboardDialogAndLoadingAnswerThePage() throws Exception {
        PageBridge.call(page, "luckycatCopyText", new JSONObject().put("text", "INVITE42"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INVITE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Sent without waiting for a reply, because the answer comes only when a dialog button is
        // pressed. show_cancel is given as the string false.
        PageBridge.send(page, "{\"func\":\"luckycatShowDialog\",\"params\":{\"title\":\"提示\",\"show_cancel\":\"false\"}}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm press reaches the page as an action of confirm in the last evaluated script.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"action\":\"confirm\""));

        // With no loading shown, hiding it is answered with the message no loading.
        assertEquals("no loading", PageBridge.call(page, "luckycatHideLoading", new JSONObject()).getString("msg"));
        // the drama pages' close, registered for their hosts only
        assertEquals("method not found", PageBridge.call(page, "nounClose", new JSONObject()).getString("msg"));
    }

    @Test
    public void anEventReachesOnlyThePagesListeningToIt() throws Exception {
        // Before any listener is added, the event reaches no page and count is 0. Once this page
        // listens for taskDone, the same event counts 1.
        assertEquals(0, PageBridge.call(page, "luckycatSendEvent", new JSONObject().put("event", "taskDone"))
                .getJSONObject("data").getInt("count"));
        PageBridge.call(page, "addEventListener", new JSONObject().put("eventName", "taskDone"));
        JSONObject sent = PageBridge.call(page, "luckycatSendEvent",
                new JSONObject().put("event", "taskDone").put("data", new JSONObject().put("gold", 30)));
        assertEquals(1, sent.getJSONObject("data").getInt("count"));
    }
}
