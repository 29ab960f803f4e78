/*
 * Receives dialog confirmation and the dialog instance it should control.
 */
package com.alralin.nounsdk.proguard.signin

interface SignInDialogCallback {
    fun onConfirm()

    fun bindDialog(dialog: SignInDialog)
}
