// Stand-in for the DP content SDK's SharedPreferences wrapper (not the vendor's code).
package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class SPUtils {
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = k_2.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(String name) {
        SPUtils instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new SPUtils(name);
            INSTANCES.put(name, instance);
        }
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    /** A value stored as another type is read as its text. */
    public String getString(String key, String def) {
        Object value = sp.getAll().get(key);
        return value == null ? def : String.valueOf(value);
    }

    /** An int read as a long; any other type gives def. */
    public long getLong(String key, long def) {
        Object value = sp.getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }
}
