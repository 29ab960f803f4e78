package com.alralin.nounsdk.proguard.kt

import com.alralin.nounsdk.api.utils.NounLogger

/** Loads the SDK's native part when the app ships one. */
object NativeClient {
    @JvmStatic
    fun init() {
        runCatching { System.loadLibrary("nounsdk") }
            .onFailure { NounLogger.d("NativeClient", "no native library: ${it.message}") }
    }
}
