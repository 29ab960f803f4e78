/*
 * Checks that the download library's global network factory and event logger go through the app's
 * own client and AppLog. The POST sends a magic_tag field whose value differs from the url's
 * query, and the response parsed as JSON must carry the field's value. One v1 event and one v3
 * event must then both appear in AppLog's event list.
 */
package com.ss.android.download.api.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.calvetec.AppTestSupport;
import com.ss.android.download.api.config.IHttpCallback;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import net.NetworkClient;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DownloadAdaptersTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void downloadLibraryRequestsAndEventsGoThroughTheAppRuntime() throws Exception {
        // A one-slot array lets the anonymous callback hand back its response. The read below
        // needs onResponse to have run before execute returns, or the JSONObject constructor gets
        // null.
        String[] answer = new String[1];
        GlobalInfo.networkFactory.execute("POST", System.getProperty(NetworkClient.BASE_URL_PROPERTY) + "/distribution/sdk/log?magic_tag=dropped",
                Collections.singletonMap("magic_tag", "ss_app_log"), new IHttpCallback() {
                    public void onResponse(String response) {
                        answer[0] = response;
                    }

                    public void onError(Throwable t) {
                        // Turning an error into an AssertionError fails the test at once instead
                        // of leaving the answer empty.
                        throw new AssertionError(t);
                    }
                });
        JSONObject fields = new JSONObject(answer[0]);
        assertEquals("ss_app_log", fields.getString("magic_tag")); // the field, not the url's query

        // The v1 event names its tag in the model, while the v3 event carries only its event name
        // and params; both names are then looked up in AppLog's events.
        GlobalInfo.eventLogger.onEvent(new DownloadEventModel(true, "landing_h5_download_ad_button", "click_start",
                7L, 0L, new JSONObject(), "umeng", null, null));
        GlobalInfo.eventLogger.onV3Event(new DownloadEventModel(false, null, null, 0L, 0L, null, null,
                "download_finish", new JSONObject().put("ad_id", 7)));
        assertTrue(AppLog.getEvents().containsAll(java.util.Arrays.asList("landing_h5_download_ad_button", "download_finish")));
    }
}
