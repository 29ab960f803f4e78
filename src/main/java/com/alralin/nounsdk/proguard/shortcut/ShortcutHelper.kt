package com.alralin.nounsdk.proguard.shortcut

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import com.bytedance.ug.sdk.luckycat.impl.receiver.ShortcutReceiver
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

    /**
     * Asks the launcher to pin a shortcut [id] that starts [intent]; the launcher tells
     * ShortcutReceiver once it is added. False when the launcher can't pin.
     */
    @JvmStatic
    fun createShortcut(context: Context, intent: Intent, id: String, shortLabel: String, longLabel: String, icon: Bitmap?): Boolean {
        if (getShortcutSupportCode(context, id) == UNSUPPORTED) return false
        val info = ShortcutInfo.Builder(context, id).setShortLabel(shortLabel).setLongLabel(longLabel).setIntent(intent)
            .setIcon(if (icon != null) Icon.createWithBitmap(icon) else Icon.createWithResource(context, context.applicationInfo.icon))
            .build()
        val done = PendingIntent.getBroadcast(context, 0, Intent(context, ShortcutReceiver::class.java), PendingIntent.FLAG_IMMUTABLE)
        return context.getSystemService(ShortcutManager::class.java).requestPinShortcut(info, done.intentSender)
    }
}
