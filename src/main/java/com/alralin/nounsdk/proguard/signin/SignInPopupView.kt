/*
 * Sign-in dialog that also exposes its activity and context and can show error, toast and warning
 * messages with a code.
 */
package com.alralin.nounsdk.proguard.signin

import android.app.Activity
import android.content.Context

interface SignInPopupView : SignInDialog {
    fun getActivity(): Activity?

    fun getContext(): Context

    fun showError(code: Int, text: CharSequence)

    fun showToast(code: Int, text: CharSequence)

    fun showWarning(code: Int, text: CharSequence)
}
