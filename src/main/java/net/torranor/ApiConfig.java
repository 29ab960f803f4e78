/*
 * Parses one API description object into public fields. fromJson first copies the raw values with
 * opt* reads, then builds Java lists from the host array, the data_json_str array and the
 * data_fields object, and finally parses the data string again as JSON. Both the raw JSON fields
 * and their list forms stay set, so callers can read either one.
 */
package net.torranor;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiConfig {

    /**
     * Holds one key/value pair from data_fields; the value is the optString form, so numbers or
     * nested objects arrive as text.
     */
    public static class DataField {
        public String key;
        public String value;

        public DataField(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public JSONArray hosts;
    public String path;
    public String api;
    public String method;
    public String dataType;
    public String data;

    /**
     * Filled only by fromJson; a new instance starts with these lists empty.
     */
    public ArrayList<DataField> fields = new ArrayList<>();
    public JSONObject dataFields;
    public JSONObject dataJson;

    public JSONArray dataJsonStrArray;
    public ArrayList<String> dataJsonStrs = new ArrayList<>();
    public ArrayList<String> hostList = new ArrayList<>();

    /**
     * A null input returns a config with null JSON fields and empty lists, not null. A missing key
     * gives an empty string from optString and null from optJSONArray or optJSONObject.
     */
    public static ApiConfig fromJson(JSONObject jObject) {
        ApiConfig config = new ApiConfig();
        if (jObject != null) {
            config.hosts = jObject.optJSONArray("host");
            config.path = jObject.optString("path");
            config.api = jObject.optString("api");
            config.method = jObject.optString("method");
            config.dataType = jObject.optString("data_type");
            config.data = jObject.optString("data");
            config.dataJsonStrArray = jObject.optJSONArray("data_json_str");

            config.dataFields = jObject.optJSONObject("data_fields");
            if(config.dataFields != null) {
                // Entry order follows JSONObject.keys(), which org.json does not promise will
                // match the source text.
                for (Iterator iterator = config.dataFields.keys();iterator.hasNext();) {
                    String key = (String) iterator.next();
                    String value = config.dataFields.optString(key);
                    config.fields.add(new DataField(key, value));
                }
            }

            // The null check sits in the loop condition, so an absent array simply adds no
            // entries.
            for (int i = 0; config.dataJsonStrArray != null && i < config.dataJsonStrArray.length(); i++) {
                config.dataJsonStrs.add(config.dataJsonStrArray.optString(i));
            }

            // For example, "host":["a","b"] gives hostList [a, b], while a missing "host" leaves
            // both hosts null and hostList empty.
            for (int i = 0; config.hosts != null && i < config.hosts.length(); i++) {
                config.hostList.add(config.hosts.optString(i));
            }

            // If data is not a JSON object string, the exception is only printed; dataJson stays
            // null and every field set above is kept.
            try {
                config.dataJson = new JSONObject(config.data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return config;
    }
}
