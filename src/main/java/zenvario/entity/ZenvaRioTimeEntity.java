package zenvario.entity;

import org.json.JSONObject;

/** One anti-addiction answer: remaining minutes and limits for an account or device id. */
public class ZenvaRioTimeEntity {
    public String accountId = "";
    public int remainTime;
    public boolean isHoliday;
    // Unknown counts as limited, as the store's default does.
    public boolean isInMinorLimit = true;
    /** Seconds. */
    public long serverTime;

    /** Reads the data of an anti-addiction info answer (the envelope or its "data"). */
    public void parse(JSONObject result, long serverTime, String id) {
        JSONObject data = result == null ? new JSONObject() : result.optJSONObject("data") != null ? result.optJSONObject("data") : result;
        accountId = id == null ? "" : id;
        remainTime = data.optInt("remaining_time", remainTime);
        isHoliday = data.optBoolean("is_holiday", isHoliday);
        isInMinorLimit = data.optBoolean("in_minor_limit", isInMinorLimit);
        this.serverTime = serverTime > 0 ? serverTime : System.currentTimeMillis() / 1000;
    }
}
