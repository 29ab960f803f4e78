/*
 * Robolectric tests of the 福利 tab page's luckycatShowSignIn, run against a server started once for
 * the class. showSignIn sends the request with its own callback id, waits for a newly shown dialog
 * and presses its daily button. reply then waits for that id in the page's last script. One test
 * covers a malformed detail, a first sign-in that plays a reward ad, and a second that only
 * closes, then asks the server directly and expects a refusal. The other test checks that a page
 * taken off screen is refused.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.signin.SignInDoneApi;
import com.alralin.nounsdk.proguard.signin.SignInDoneCallback;
import com.bytedance.pangrowth.ad.RewardAdActivity;
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.LuckyCatWebView;
import com.bytedance.ug.sdk.luckycat.impl.signin.view.SigninDailyDialog;
import com.calvetec.AppTestSupport;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import signin.model.SigninDoneModel2;

/** The 福利 tab page's luckycatShowSignIn: the day's popup, its ad, the day signed on the server, once a day. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void server() throws IOException {
        AppTestSupport.startServer();
    }

    private static String showSignIn(LuckyCatWebView page, String id) throws Exception {
        // The dialog showing before the send is kept, so the wait below ends only on a different,
        // newly shown dialog and not on an earlier popup.
        Dialog before = ShadowDialog.getLatestDialog();
        PageBridge.send(page, new JSONObject().put("func", "luckycatShowSignIn").put("params", new JSONObject()).put("__callback_id", id).toString());
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // Presses the popup's main button; what it then does depends on whether the day is already
        // signed.
        ShadowDialog.getLatestDialog().findViewById(R.id.alralin_tv_dialog_signin_daily_btn).performClick();
        return id;
    }

    private static JSONObject reply(LuckyCatWebView page, String id) throws Exception {
        // String.valueOf keeps a null script, before any reply, from throwing in the check.
        AppTestSupport.idleUntil(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("\"" + id + "\""));
        String js = shadowOf(page).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(js.lastIndexOf("luckycatCallback(") + 17, js.length() - 1)).getJSONObject("__params");
    }

    @Test
    public void signInMarksTheDayAndRefusesASecond() throws Exception {
        Activity host = AppTestSupport.openHome("money_page");
        LuckyCatWebView page = PageBridge.taskTab(host);

        // a detail with fewer days than the popup's cards is refused, and the next popup still shows
        JSONObject shortDetail = new JSONObject("{tasks:[{task_key:sign_in,server_extra:{task_done_popup:{},"
                + "sign_in_detail:{today_day:1,day_rewards:[{reward_type:gold,reward_amount:30}]}}}]}");
        // The unquoted keys above are accepted by org.json's lenient parser. This detail is sent
        // as popup_task_detail and answered at once through PageBridge.call.
        assertEquals("STATUS_SIGNIN_MODEL_INVALID", PageBridge.call(page, "luckycatShowSignIn",
                new JSONObject().put("popup_task_detail", shortDetail)).getJSONObject("data").getString("end_status"));

        // day 1 unsigned: the button plays the ad, then signs the day in
        showSignIn(page, "first");
        // The first popup must be the daily sign-in dialog type.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SigninDailyDialog);
        Intent[] ad = {null};
        AppTestSupport.idleUntil(() -> (ad[0] = shadowOf(host).getNextStartedActivity()) != null);
        // Finishing the ad screen right after setup ends the ad; the first id is then answered
        // with the ad end status.
        Robolectric.buildActivity(RewardAdActivity.class, ad[0]).setup().get().finish();
        assertEquals("STATUS_SIGNIN_SUCCESS_CLICK_AD", reply(page, "first").getJSONObject("data").getString("end_status"));

        // the same day again: shown signed, the button only closes it; the server refuses a second sign-in
        showSignIn(page, "second");
        assertEquals("STATUS_SIGNIN_SUCCESS_CLICK_OK", reply(page, "second").getJSONObject("data").getString("end_status"));
        int[] refused = {0};
        // Asks the server to sign again outside the page. In the array, 0 means no answer yet, -1
        // marks an unexpected success, and any other value is the failure code.
        SignInDoneApi.INSTANCE.fetchDone(null, new SignInDoneCallback() {
            @Override public void onSuccess(@NotNull SigninDoneModel2 model) { refused[0] = -1; }
            @Override public void onFail(int code, String msg) { refused[0] = code; }
        });
        AppTestSupport.idleUntil(() -> refused[0] != 0);
        assertEquals(10009, refused[0]);
    }

    @Test
    public void pageNotOnScreenGetsNoPopup() throws Exception {
        LuckyCatWebView page = PageBridge.taskTab(AppTestSupport.openHome("money_page"));
        ((ViewGroup) page.getParent()).removeView(page); // the 福利 tab's page, taken off the screen
        // With the page detached, the call is answered at once with FAIL_PAGE_NO_ATTACH.
        assertEquals("FAIL_PAGE_NO_ATTACH", PageBridge.call(page, "luckycatShowSignIn", new JSONObject()).getString("msg"));
    }
}
