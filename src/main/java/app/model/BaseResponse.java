/*
 * Parses a JSON response body into a numeric code, a description and a data object; a code of 0
 * counts as success.
 */
package app.model;

import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONObject;

public class BaseResponse<T> {
    private int code;
    private String desc;
    /**
     * Public so subclasses can read further fields from the parsed data object.
     */
    public JSONObject data;

    public BaseResponse(String body) {
        JSONObject json = JSON.build(body);
        code = JSON.getInt(json, "code");
        desc = JSON.getString(json, "desc");
        data = JSON.getJsonObject(json, "data");
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
