/*
 * Shows a short toast, or does nothing when no context is given.
 */
package com.alralin.nounsdk.proguard.toast

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun show(context: Context?, text: String) {
        Toast.makeText(context ?: return, text, Toast.LENGTH_SHORT).show()
    }
}
