package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.SharedPrefsHelper;

import org.json.JSONObject;

/** Keeps the app config's adn_check_config (which ad networks to detect) in prefs; absent leaves it. */
public class AdnCheckConfigManager {
    public static void parse(JSONObject data) {
        JSONObject config = data == null ? null : data.optJSONObject("adn_check_config");
        if (config != null) {
            SharedPrefsHelper.getPrefs("lg_adn_check_config").putString("config", config.toString());
        }
    }
}
