/*
 * Reads one keyed value from up to two JSON strings, the experiment JSON in the noun_settings
 * preferences and then SettingsManager's settings JSON, and converts it to the requested class.
 * Both sources are parsed afresh on every get; nothing is cached.
 */
package com.alralin.nounsdk.proguard.abtest;

import android.content.Context;

import com.alralin.nounsdk.proguard.kt.NounAppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.SettingsManager;

/** One experiment value: from the experiment data the server sent with the settings, else the settings, else the default. */
public class ConfigValue<T> {
    private final String key;
    private final Class<T> type;
    private final T defaultValue;

    public ConfigValue(String key, Class<T> type, T defaultValue) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    /** With exposure, the read is recorded as the experiment's exposure. */
    public T get(boolean exposure) {
        Object value = find(abData());
        if (value == null) {
            value = find(SettingsManager.INSTANCE.getSettingsJson());
        }
        // Exposure is logged before the null check, so a read that ends on the default still
        // counts.
        if (exposure) {
            ExposureTracker.record(key);
        }
        if (value == null) {
            return defaultValue;
        }
        // org.json yields Integer for small whole numbers, so 5 read as Long becomes 5L, and read
        // as Double becomes 5.0, instead of falling to the default.
        if (type == Long.class && value instanceof Integer) {
            return type.cast(((Integer) value).longValue());
        }
        if (type == Double.class && (value instanceof Integer || value instanceof Long)) {
            return type.cast(((Number) value).doubleValue());
        }
        // Any found value satisfies String, e.g. 3 gives "3"; other mismatches, such as a string
        // read as Boolean, give the default.
        return type == String.class ? type.cast(String.valueOf(value)) : type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    private Object find(String json) {
        if (json == null || json.isEmpty() || key == null) {
            return null;
        }
        try {
            return new JSONObject(json).opt(key);
        } catch (JSONException e) {
            // Malformed JSON counts as absent, so get moves on to the next source.
            return null;
        }
    }

    private static String abData() {
        Context context = NounAppContextHolder.INSTANCE.getContext();
        return context == null ? null : context.getSharedPreferences("noun_settings", Context.MODE_PRIVATE).getString("noun_settings_data_ab", null);
    }
}
