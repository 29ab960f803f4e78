/*
 * Holds the optional content, title, buttons and listener of a permission dialog, filled in only
 * through the nested builder because the constructor is private. Each builder call returns the
 * same builder, so calls chain, and any part never set reaches the config as null.
 */
package com.alralin.nounsdk.proguard.permission

import dialog.PermissionDialogButtons
import dialog.PermissionDialogContent
import dialog.PermissionDialogTitle
import listener.PermissionCallback

/** The texts of the dialog shown before a permission request, and who hears when it is over. */
class PermissionDialogConfig private constructor(
    val content: PermissionDialogContent?,
    val title: PermissionDialogTitle?,
    val buttons: PermissionDialogButtons?,
    val listener: PermissionCallback?
) {
    class PermissionDialogBuilder {
        private var content: PermissionDialogContent? = null
        private var title: PermissionDialogTitle? = null
        private var buttons: PermissionDialogButtons? = null
        private var listener: PermissionCallback? = null

        fun content(content: PermissionDialogContent) = apply { this.content = content }
        fun title(title: PermissionDialogTitle) = apply { this.title = title }
        fun buttons(buttons: PermissionDialogButtons) = apply { this.buttons = buttons }
        fun listener(listener: PermissionCallback) = apply { this.listener = listener }
        /**
         * Each call makes a new config from the fields as they stand, so the builder can be
         * reused.
         */
        fun build() = PermissionDialogConfig(content, title, buttons, listener)
    }
}
