package data;

import org.json.JSONObject;

/**
 * A component's attributes as the page sent them.
 */
public class WrapperData {
    private final JSONObject data;

    public WrapperData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
