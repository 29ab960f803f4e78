/*
 * Reads and writes one named private SharedPreferences file. Before NounAppContextHolder has a
 * context, reads give "" and writes are dropped.
 */
package com.alralin.nounsdk.proguard.kt

import android.content.Context
import android.content.SharedPreferences

class PrefsHelper private constructor(private val name: String) {

    /**
     * Looked up on each access, so the helper works once the context is set later.
     */
    private val sp: SharedPreferences?
        get() = NounAppContextHolder.context?.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getString(key: String): String = sp?.getString(key, "") ?: ""

    fun putLong(key: String, value: Long) {
        sp?.edit()?.putLong(key, value)?.apply()
    }

    companion object {
        fun of(name: String) = PrefsHelper(name)
    }
}
