package com.alralin.nounsdk.proguard.kt

import android.content.Context

/** Version facts of the host app, read once at init. */
object AppHelper {
    var versionName: String = ""
        private set
    var versionCode: Long = 0
        private set

    @JvmStatic
    fun setup(context: Context) {
        runCatching {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = info.versionName ?: ""
            versionCode = info.longVersionCode
        }
    }
}
