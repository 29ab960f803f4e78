/*
 * Robolectric tests for the 福利 tab page's popup, lottery, shortcut and payment-support bridge
 * methods. Before each test a home screen opens on money_page, and taskTab finds its page. send
 * fires a message with the function name as callback id and does not wait. It is used for methods
 * whose answer comes only after an activity or the launcher acts. reply then waits until the
 * page's last evaluated script carries that id and parses its __params. Methods that answer at
 * once go through PageBridge.call.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.ad.ExcitingAdLoader;
import com.bytedance.pangrowth.ad.RewardAdActivity;
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.LuckyCatWebView;
import com.bytedance.ug.sdk.luckycat.impl.stubproxy.LuckyCatBrowserExposeStubProxy;
import com.calvetec.AppTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The 福利 tab page's popup, lottery, shortcut and Alipay methods answer their messages. */
@RunWith(RobolectricTestRunner.class)
public class PopupMethodsTest {

    /**
     * The home activity, from which the lottery's ad screen is started.
     */
    private Activity host;
    private LuckyCatWebView page;

    @BeforeClass
    public static void server() throws IOException {
        AppTestSupport.startServer();
    }

    @Before
    public void openPage() throws Exception {
        host = AppTestSupport.openHome("money_page");
        page = PageBridge.taskTab(host);
    }

    private JSONObject reply(String id) throws Exception {
        // String.valueOf turns a null script, before any reply exists, into the text null, so the
        // check stays false instead of throwing.
        AppTestSupport.idleUntil(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("\"" + id + "\""));
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // Skips the 17 characters of luckycatCallback( and drops the closing parenthesis to leave
        // the reply JSON.
        return new JSONObject(js.substring(js.lastIndexOf("luckycatCallback(") + 17, js.length() - 1)).getJSONObject("__params");
    }

    private void send(String func, JSONObject params) throws Exception {
        PageBridge.send(page, new JSONObject().put("func", func).put("params", params).put("__callback_id", func).toString());
    }

    @Test
    public void expPopupShowsTheExperienceGained() throws Exception {
        // All three display values are strings; only display_first is checked in the title.
        JSONObject data = new JSONObject().put("display_first", "20").put("display_second", "3").put("display_third", "500");
        assertEquals(1, PageBridge.call(page, "luckycatShowExpResPopup", new JSONObject().put("data", data)).getInt("code"));
        // The popup is the latest dialog; its title puts the first value, 20, into the text
        // checked below.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("恭喜获得20经验值", title.getText().toString());
    }

    @Test
    public void lotteryPlaysItsAdAndAnswersTheClaim() throws Exception {
        ExcitingAdLoader.INSTANCE.setFirstEnable(null); // one ad, not a carousel left on by an earlier test
        JSONObject data = new JSONObject().put("rit", 9004).put("task_key", "lottery").put("server_extra", new JSONObject());
        // Sent without waiting, because the reply follows the ad's close.
        send("luckycatShowLotteryPopup", new JSONObject().put("data", data));
        Intent[] ad = {null};
        // Waits for the host to start the reward ad, then builds that screen from its intent and
        // finishes it at once.
        AppTestSupport.idleUntil(() -> (ad[0] = shadowOf(host).getNextStartedActivity()) != null);
        Robolectric.buildActivity(RewardAdActivity.class, ad[0]).setup().get().finish();
        // The answer carries end_status 1. Its data holds the reward as a JSON string, so that
        // string is parsed a second time to read the amount 60.
        JSONObject answer = reply("luckycatShowLotteryPopup").getJSONObject("data");
        assertEquals(1, answer.getInt("end_status"));
        assertEquals(60, new JSONObject(answer.getString("data")).getJSONObject("reward").getInt("amount"));
        // a lottery without its task settings is refused
        assertEquals("params illegal", PageBridge.call(page, "luckycatShowLotteryPopup", new JSONObject()).getString("msg"));
    }

    @Test
    public void pageShortcutIsPinnedAndAnsweredThroughItsReceiver() throws Exception {
        // the launcher pins it, then tells the shortcut's receiver, which answers the page
        send("createPageShortcut", new JSONObject());
        // A true result means pinning succeeded. The first pinned shortcut then opens the stub
        // proxy activity with a data URL ending in &source=shortcut.
        assertTrue(reply("createPageShortcut").getJSONObject("data").getBoolean("result"));
        ShortcutInfo pinned = host.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals(LuckyCatBrowserExposeStubProxy.class.getName(), pinned.getIntent().getComponent().getClassName());
        assertTrue(pinned.getIntent().getDataString().endsWith("&source=shortcut"));
    }

    @Test
    public void alipayIsNotSupportedWithoutTheApp() throws Exception {
        // No package is installed in this test, so isSupport comes back false.
        JSONObject answer = PageBridge.call(page, "isAliPaySupport", new JSONObject());
        assertFalse(answer.getJSONObject("data").getBoolean("isSupport"));
    }
}
