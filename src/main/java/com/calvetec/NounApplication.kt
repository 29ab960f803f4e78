/*
 * Stores itself in the static instance on start, then initialises NounHolder with the application
 * as context.
 */
package com.calvetec

import android.app.Application

class NounApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        NounHolder.init(this)
    }

    companion object {
        var instance: NounApplication? = null
    }
}
