package event;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * An analytics event of a content page, with its channel (category_name), enter_from and the
 * page's extra fields; send gives it to AppLog.
 */
public class EventBuilder {
    private final String event;
    private final JSONObject params = new JSONObject();

    private EventBuilder(String event) {
        this.event = event;
    }

    public static EventBuilder create(String channelId, String event, String enterFrom, Map<String, Object> extra) {
        return new EventBuilder(event).putAll(extra).put("category_name", channelId).put("enter_from", enterFrom);
    }

    public EventBuilder putAll(Map<String, Object> extra) {
        if (extra != null) {
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public EventBuilder put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
            // a NaN or infinite number is left out
        }
        return this;
    }

    public EventBuilder putString(String key, String value) {
        return put(key, value);
    }

    public EventBuilder putLong(String key, long value) {
        return put(key, value);
    }

    public EventBuilder putInt(String key, int value) {
        return put(key, value);
    }

    public void send() {
        AppLog.onEventV3(event, params);
    }
}
