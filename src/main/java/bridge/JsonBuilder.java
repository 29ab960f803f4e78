/*
 * Chained builder over one JSONObject. put returns the builder, and build hands back that same
 * object, so later puts still change it.
 */
package bridge;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    private final JSONObject json = new JSONObject();

    public JsonBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // a NaN or infinite number is left out
        }
        return this;
    }

    public JSONObject build() {
        return json;
    }
}
