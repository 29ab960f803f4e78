/*
 * Extends the dialog callback with cancel and retry events from the user.
 */
package com.alralin.nounsdk.proguard.signin

interface SignInDialogEventCallback : SignInDialogCallback {
    fun onCancel()

    fun onRetry()
}
