/*
 * Builds the event JSON inline and gives it to AppLog as device_info; if a put throws, the stack
 * trace is printed and nothing is sent.
 */
package device;

import android.os.Build;

import com.alralin.nounsdk.proguard.core.HostInfo;
import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports the device (id, model, system) for a payment scene. */
public class DeviceReporter {
    public static void report(String scene) {
        try {
            AppLog.onEventV3("device_info", new JSONObject().put("scene", scene).put("device_id", HostInfo.did)
                    .put("device_model", Build.MODEL).put("os_version", Build.VERSION.RELEASE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
