/*
 * Checks whether a package is installed by asking the package manager. Any failure gives false,
 * including a missing app context or a package the manager does not know.
 */
package com.bytedance.ug.sdk.luckycat.api.utils

import com.alralin.nounsdk.proguard.kt.NounAppContextHolder

object ToolUtils {
    @JvmStatic
    fun isInstalledApp(packageName: String): Boolean = runCatching {
        NounAppContextHolder.context!!.packageManager.getPackageInfo(packageName, 0) != null
    }.getOrDefault(false)
}
