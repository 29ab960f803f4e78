/*
 * Receives the option results that the shortcut manager posts to each registered listener.
 */
package com.alralin.nounsdk.proguard.shortcut

import com.alralin.nounsdk.proguard.option.OptionBase

interface ShortcutListener {
    fun onShortcutResult(option: OptionBase?)
}
