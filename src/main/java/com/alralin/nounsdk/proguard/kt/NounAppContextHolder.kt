/*
 * Holds the application Context; it stays null until set is called.
 */
package com.alralin.nounsdk.proguard.kt

import android.app.Application
import android.content.Context

object NounAppContextHolder {
    var context: Context? = null

    fun set(app: Application) {
        context = app
    }
}
