package eventextra;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A feed item's log extras (JSON objects as text) as event fields; a primary key wins over the
 * same secondary key, and text that is not a JSON object adds nothing.
 */
public class ExtraParamsBuilder {
    public static Map<String, Object> build(String primaryLogExtra, String secondaryLogExtra) {
        Map<String, Object> params = new HashMap<>();
        addAll(params, secondaryLogExtra);
        addAll(params, primaryLogExtra);
        return params;
    }

    private static void addAll(Map<String, Object> params, String logExtra) {
        if (logExtra == null || logExtra.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(logExtra);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.get(key));
            }
        } catch (JSONException ignored) {
            // not a JSON object: no fields
        }
    }
}
