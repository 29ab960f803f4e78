/*
 * Carries the identity of a payment page's host: per-instance merchant id, app id, wallet url and
 * extra string params, alongside static ids that every instance shares. The from method copies one
 * instance. The toParams and fromParams methods convert an instance to and from a JSON form with
 * the keys merchant_id, app_id, url and params.
 */
package com.alralin.nounsdk.proguard.core;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Who a payment page runs for: merchant and app ids, the wallet's URL and the host's extra params;
 * device and user ids are shared by all pages.
 */
public class HostInfo {
    public static String uid;
    /**
     * This is read once, when the class is initialised, so later changes to AppLog's device id are
     * not picked up here.
     */
    public static String did = AppLog.getDid();
    public static String aid;
    public static String accountCode;
    public static String ttEnv;

    public String merchantId;
    public String appId;
    private String url;
    private Map<String, String> params;

    /**
     * Copies the per-instance fields and gives the copy its own HashMap of params, so later edits
     * to either map do not affect the other. A null argument gives an empty HostInfo.
     */
    public static HostInfo from(HostInfo other) {
        HostInfo info = new HostInfo();
        if (other != null) {
            info.merchantId = other.merchantId;
            info.appId = other.appId;
            info.url = other.url;
            info.params = other.params == null ? null : new HashMap<>(other.params);
        }
        return info;
    }

    /** The form the payment services take: {merchant_id, app_id, url, params}. */
    public static JSONObject toParams(HostInfo info) {
        JSONObject json = new JSONObject();
        // A null info gives an empty JSON object, not null.
        if (info == null) {
            return json;
        }
        try {
            // JSONObject.put removes the key when the value is null, so unset fields are absent
            // from the JSON rather than stored as null.
            json.put("merchant_id", info.merchantId).put("app_id", info.appId).put("url", info.url);
            if (info.params != null) {
                json.put("params", new JSONObject(info.params));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Back from [toParams]. */
    public static HostInfo fromParams(JSONObject json) {
        HostInfo info = new HostInfo();
        if (json != null) {
            // optString with a null fallback turns absent keys back into null, which matches the
            // keys that toParams left out.
            info.merchantId = json.optString("merchant_id", null);
            info.appId = json.optString("app_id", null);
            info.url = json.optString("url", null);
            JSONObject params = json.optJSONObject("params");
            if (params != null) {
                info.params = new HashMap<>();
                for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                    String key = it.next();
                    // Each param value is read back through optString, so numbers and nested
                    // objects come back as strings.
                    info.params.put(key, params.optString(key));
                }
            }
        }
        return info;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }
}
