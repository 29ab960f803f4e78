/*
 * Sends the init-success statistics event through PageStater, with the SDK version name and the
 * device id gathered into a string map.
 */
package initreport;

import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/** The init-success statistics event, with the SDK version and device id. */
public class InitSuccessReporter {
    public static void report() {
        Map<String, String> values = new HashMap<>();
        values.put("sdk_version_name", SDKVersion.LG_SDK_VERSION_NAME);
        // The device id is read from AppLogManager at the moment of the call; this class keeps no
        // copy.
        values.put("device_id", AppLogManager.getInstance().getDid());
        PageStater.onEvent("lg_sdk_init_success", values);
    }
}
