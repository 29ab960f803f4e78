/*
 * A single shared instance keeps its listeners in a copy-on-write list, so adding or removing one
 * during a post does not disturb that post.
 */
package com.alralin.nounsdk.proguard.shortcut

import com.alralin.nounsdk.proguard.option.OptionBase
import java.util.concurrent.CopyOnWriteArrayList

/** Hands shortcut results (and other options) to the listeners registered at the time. */
class ShortcutManager private constructor() {
    private val listeners = CopyOnWriteArrayList<ShortcutListener>()

    /**
     * Duplicates are kept, so a listener added twice hears each post twice until it is removed
     * twice.
     */
    fun addListener(listener: ShortcutListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ShortcutListener) {
        listeners.remove(listener)
    }

    fun post(option: OptionBase) = listeners.forEach { it.onShortcutResult(option) }

    companion object {
        private val INSTANCE = ShortcutManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
