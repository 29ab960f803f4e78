/*
 * Each instance holds only a file name and a mode. Every read and write calls sp() again, fetching
 * the SharedPreferences from AppContext's context each time, so wrappers are cheap and several can
 * point at the same file. Writes use apply, which updates memory at once and saves in the
 * background; only clear(true) writes synchronously.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file of the app context; getInstance() is the default file.
 */
public class SharedPrefsHelper {
    /**
     * The preferences file name passed to getSharedPreferences.
     */
    private final String name;
    /**
     * The context mode: MODE_PRIVATE unless getPrefs(name, mode) is used.
     */
    private final int mode;

    private SharedPrefsHelper(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    public static SharedPrefsHelper getPrefs(String name, int mode) {
        // Returns a new wrapper on each call with no caching, because all state lives in the
        // underlying file.
        return new SharedPrefsHelper(name, mode);
    }

    public static SharedPrefsHelper getPrefs(String name) {
        return getPrefs(name, Context.MODE_PRIVATE);
    }

    public static SharedPrefsHelper of(String name) {
        return getPrefs(name);
    }

    public static SharedPrefsHelper getInstance(String name) {
        return getPrefs(name);
    }

    public static SharedPrefsHelper getInstance() {
        // For example, package com.game gives "com.game_preferences", the same file name the
        // platform uses for default preferences.
        return getPrefs(AppContext.getContext().getPackageName() + "_preferences");
    }

    private SharedPreferences sp() {
        // Looked up on every call, so AppContext must be initialised before any read or write.
        return AppContext.getContext().getSharedPreferences(name, mode);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public String getString(String key) {
        // A missing key gives "" rather than null.
        return getString(key, "");
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /** sync: commit at once instead of writing in the background. */
    public void clear(boolean sync) {
        SharedPreferences.Editor editor = sp().edit().clear();
        if (sync) {
            // commit blocks until the data is written; its success result is not used here.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
