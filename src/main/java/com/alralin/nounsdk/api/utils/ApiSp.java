/*
 * Caches one ApiSp per requested name. Each call resolves the SharedPreferences file afresh
 * through ApiContext. Until a context is set, writes are dropped and reads return the caller's
 * default. Writes use apply, so they are saved asynchronously.
 */
package com.alralin.nounsdk.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** SharedPreferences of the api layer, one file a name ("" is the default file). */
public class ApiSp {

    private static final Map<String, ApiSp> INSTANCES = new HashMap<>();

    private final String name;

    private ApiSp(String name) {
        this.name = name.isEmpty() ? "noun_api_sp" : name;
    }

    /**
     * Synchronized so that concurrent first calls for one name create a single instance.
     */
    public static synchronized ApiSp getInstance(String name) {
        ApiSp sp = INSTANCES.get(name);
        if (sp == null) {
            sp = new ApiSp(name);
            INSTANCES.put(name, sp);
        }
        return sp;
    }

    private SharedPreferences sp() {
        Context context = ApiContext.getContext();
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Booleans, ints and longs keep their types. Anything else is stored through String.valueOf,
     * so a null value becomes the text "null" and a float can be read back only with getString.
     */
    public void put(String key, Object value) {
        SharedPreferences sp = sp();
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getString(key, def);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getBoolean(key, def);
    }
}
