package com.alralin.nounsdk.proguard.kt

import com.alralin.nounsdk.api.utils.NounLogger

/** Plugin-mode start; the SDK is linked into the app here, so there is no host to register with. */
object PluginHelper {
    @JvmStatic
    fun init() {
        NounLogger.d("PluginHelper", "running as plugin")
    }
}
