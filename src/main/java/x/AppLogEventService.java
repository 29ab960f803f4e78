package x;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events go to AppLog; an ad event is named by its tag and carries label, ad id, value and
 * category with its extra fields.
 */
public class AppLogEventService implements EventLogService {
    @Override
    public void logAdEvent(String tag, String label, long adId, long extValue, JSONObject extJson, String category) {
        JSONObject params = new JSONObject();
        try {
            if (extJson != null) {
                for (java.util.Iterator<String> it = extJson.keys(); it.hasNext(); ) {
                    String key = it.next();
                    params.put(key, extJson.get(key));
                }
            }
            params.put("label", label).put("value", adId).put("ext_value", extValue).put("category", category);
        } catch (JSONException e) {
            // keys are plain strings
        }
        AppLog.onEventV3(tag, params);
    }

    @Override
    public void logEvent(String name, JSONObject params) {
        AppLog.onEventV3(name, params != null ? params : new JSONObject());
    }
}
