/*
 * Wraps one SharedPreferences file, opened lazily through SharedPrefsProvider, with typed getters
 * and write helpers. Getters read with defaults; put and remove stage a change on one shared
 * editor and apply it asynchronously. The Deferred variants only stage and return the store for
 * chaining, so their changes stay pending until a later put, remove or clearAll applies that same
 * editor. Because editor is built during object initialization, first use of PreferenceStore opens
 * the file and needs NounApplication.instance to be set.
 */
package com.velvolix.utils

import android.content.Context
import android.content.SharedPreferences
import com.calvetec.NounApplication

object PreferenceStore {

    private val sharedPrefsLazy = lazy(SharedPrefsProvider)

    fun getLong2(key: String, def: Long = 0L): Long = sharedPrefs.getLong(key, def)

    fun getFloat2(key: String, def: Float = 0f): Float = sharedPrefs.getFloat(key, def)

    fun getInt2(key: String, def: Int = 0): Int = sharedPrefs.getInt(key, def)

    fun getStringSet2(key: String, def: Set<String> = emptySet()): Set<String> =
        sharedPrefs.getStringSet(key, def) ?: def

    fun getString2(key: String, def: String = ""): String =
        sharedPrefs.getString(key, def) ?: def

    fun getBoolean2(key: String, def: Boolean = false): Boolean =
        sharedPrefs.getBoolean(key, def)


    fun getSharedPreferences() = sharedPrefs

    fun clearAll() {
        editor.clear().apply()
    }

    fun remove(key: String) {
        editor.remove(key).apply()
    }

    fun removeDeferred(key: String): PreferenceStore {
        editor.remove(key)
        return this
    }


    private val sharedPrefs: SharedPreferences by sharedPrefsLazy
    /**
     * Every write shares this single editor, so any apply also commits earlier deferred edits.
     */
    val editor: SharedPreferences.Editor = sharedPrefs.edit()

    /**
     * Values of other types, such as Double, are ignored, but apply still runs.
     */
    fun put(key: String, any: Any) {
        when (any) {
            is Int -> editor.putInt(key, any)
            is Float -> editor.putFloat(key, any)
            is String -> editor.putString(key, any)
            is Boolean -> editor.putBoolean(key, any)
            is Long -> editor.putLong(key, any)
            is Set<*> -> {
                editor.putStringSet(key, any as Set<String>)
            }
        }
        editor.apply()
    }

    fun putDeferred(key: String, any: Any): PreferenceStore {
        when (any) {
            is Int -> editor.putInt(key, any)
            is Float -> editor.putFloat(key, any)
            is String -> editor.putString(key, any)
            is Boolean -> editor.putBoolean(key, any)
            is Long -> editor.putLong(key, any)
            is Set<*> -> {
                editor.putStringSet(key, any as Set<String>)
            }
        }
        return this
    }


}

object SharedPrefsProvider : Function0<SharedPreferences> {
    override fun invoke(): SharedPreferences {
        // The !! throws if the application instance is not yet set.
        return NounApplication.instance!!.getSharedPreferences(
            "com.skyhand.record",
            Context.MODE_PRIVATE
        )
    }
}
