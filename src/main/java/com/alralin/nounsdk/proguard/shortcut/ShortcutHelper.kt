package com.alralin.nounsdk.proguard.shortcut

import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Build

/** Home-screen (pinned) shortcuts of the app. */
object ShortcutHelper {
    const val SUPPORTED = 0
    const val UNSUPPORTED = -1
    const val EXISTS = -2

    /** 0 when a pinned shortcut can be added, -2 when [id] is already pinned, -1 when the launcher can't pin. */
    @JvmStatic
    fun getShortcutSupportCode(context: Context, id: String): Int = when {
        hasShortcut(context, id) -> EXISTS
        Build.VERSION.SDK_INT >= 26 && context.getSystemService(ShortcutManager::class.java)?.isRequestPinShortcutSupported == true -> SUPPORTED
        else -> UNSUPPORTED
    }

    @JvmStatic
    fun hasShortcut(context: Context, id: String): Boolean = Build.VERSION.SDK_INT >= 26 &&
        context.getSystemService(ShortcutManager::class.java)?.pinnedShortcuts?.any { it.id == id } == true
}
