package component;

import org.json.JSONObject;

/**
 * Makes the component for a native element the page inserts; null when the type is unknown.
 */
public interface AdapterDelegate {
    NativeComponent createComponent(String type, int id, JSONObject data);
}
