/*
 * Plain holder for the device real-name status; parse copies each JSON key into the field of the
 * same name.
 */
package com.ss.union.game.sdk.core.realName.entity;

import org.json.JSONObject;

/** The device's real-name status as the server reports it; field names are the JSON keys. */
public class CheckDeviceRealNameInfo {
    public boolean is_identify_validated;
    public boolean is_adult;
    public boolean show_link_tips;
    public boolean is_ohayoo_identify_validated;
    public boolean is_ohayoo_identify_link_validated;
    public String link_tips;
    public String link_tips2;

    /**
     * data must not be null. A missing key gives false for a flag and an empty string for a tip. A
     * string value still counts, e.g. is_adult set to the string true gives true, because
     * optBoolean accepts it.
     */
    public static CheckDeviceRealNameInfo parse(JSONObject data) {
        CheckDeviceRealNameInfo info = new CheckDeviceRealNameInfo();
        info.is_identify_validated = data.optBoolean("is_identify_validated");
        info.is_adult = data.optBoolean("is_adult");
        info.show_link_tips = data.optBoolean("show_link_tips");
        info.is_ohayoo_identify_validated = data.optBoolean("is_ohayoo_identify_validated");
        info.is_ohayoo_identify_link_validated = data.optBoolean("is_ohayoo_identify_link_validated");
        info.link_tips = data.optString("link_tips");
        info.link_tips2 = data.optString("link_tips2");
        return info;
    }
}
