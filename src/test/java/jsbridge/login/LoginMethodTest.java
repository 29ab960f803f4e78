/*
 * Drives the nounLogin and nounIsLogin bridge methods through XBridge against a Robolectric
 * activity and the test server, which is started once per class. The test registers both methods
 * and binds the activity as the bridge's host context. It collects every reply into one list,
 * clicks through the login guide dialog, and then checks the replies in arrival order: first a
 * code-0 reply that carries an error detail, then a not-logged-in status.
 */
package jsbridge.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;

import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.core.login.guide.LoginGuideDialog;
import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.ies.xbridge.XBridge;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.calvetec.AppTestSupport;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginMethodTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void nounLoginShowsTheGuideAndRepliesWeChatsAnswer() throws Exception {
        // Waits, through AppTestSupport, until NounSDK reports a successful init, so the bridge
        // calls below run against an initialised SDK.
        AppTestSupport.idleUntil(NounSDK::isInitSuccess);
        XBridge.registerMethod(LoginMethod.class);
        XBridge.registerMethod(IsLoginMethod.class);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() runs onCreate, so the activity and the dialog it hosts
        // are built with it.
        controller.get().setTheme(com.calvetec.R.style.AppTheme);
        Activity page = controller.setup().get();
        XContextProviderFactory host = new XContextProviderFactory();
        // Bridge methods that ask the host for an Activity get this page.
        host.registerWeakHolder(Activity.class, page);
        // Each reply the bridge sends is appended through replies::add, so indices 0 and 1 below
        // follow the order of the two calls.
        List<Map<String, Object>> replies = new ArrayList<>();

        // The guide dialog must be shown by the time handle returns, because the next line reads
        // the latest dialog straight away.
        XBridge.handle(new JSONObject("{\"func\":\"nounLogin\",\"params\":{\"data\":{\"style\":\"withdraw\",\"btn\":\"去登录\"}}}"), host, replies::add);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof LoginGuideDialog);
        // The privacy view is clicked first and the button second; exactly one reply is expected
        // once both clicks are done.
        guide.findViewById(R.id.noun_privacy_root).performClick();
        guide.findViewById(R.id.noun_btn).performClick();

        // WeChat is not installed here.
        assertEquals(1, replies.size());
        assertEquals(0, replies.get(0).get("code"));
        // The top-level code is 0 even though this path fails, so the failure shows only in the
        // data's detail_err_code.
        assertEquals(66101, ((Map<?, ?>) replies.get(0).get("data")).get("detail_err_code"));

        // nounIsLogin takes no params, and its reply lands at index 1. An is_login of 0 shows that
        // the failed attempt left the user signed out.
        XBridge.handle(new JSONObject("{\"func\":\"nounIsLogin\"}"), host, replies::add);
        assertEquals(2, replies.size());
        assertEquals(0, ((Map<?, ?>) replies.get(1).get("data")).get("is_login"));
    }
}
