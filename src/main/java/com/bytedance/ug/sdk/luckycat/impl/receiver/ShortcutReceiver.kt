/*
 * Handles a broadcast by checking whether the shortcut with the id "luckyCatShortcut" exists, then
 * builds a ShortcutSuccessResult flagged with that outcome, shows it, and logs which branch ran.
 * Nothing is read from the intent, and a null context makes the receiver do nothing.
 */
package com.bytedance.ug.sdk.luckycat.impl.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.shortcut.ShortcutHelper

import option.flag.ShortcutSuccessResult

class ShortcutReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            if (ShortcutHelper.hasShortcut(context, "luckyCatShortcut")) {
                ShortcutSuccessResult().apply {
                    setExists(true)
                    show()
                }
                Logger.i("ShortcutReceiver","ShortcutReceiver : exist")
            } else {
                ShortcutSuccessResult().apply {
                    setExists(false)
                    show()
                }
                Logger.i("ShortcutReceiver","ShortcutReceiver : not exist")
            }
        }
    }

    companion object
}
