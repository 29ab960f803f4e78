/*
 * Each inst call reads the file again. A null context, a missing file or a read error leave it
 * empty, so every lookup falls back to its default.
 */
package com.alralin.nounsdk.utils

import android.content.Context
import java.util.Properties

/** Developer switches from the optional assets file `noun_sdk.properties` (absent in release). */
class NounPropertiesUtils private constructor(private val props: Properties) {

    val isLocalTest: Boolean
        get() = props.getProperty("local_test") == "true"

    fun getString(key: String, def: String?): String? = props.getProperty(key, def)

    companion object {
        fun inst(context: Context?): NounPropertiesUtils {
            val props = Properties()
            runCatching { context?.assets?.open("noun_sdk.properties")?.use { props.load(it) } }
            return NounPropertiesUtils(props)
        }
    }
}
