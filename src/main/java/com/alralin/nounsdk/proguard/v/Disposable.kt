package com.alralin.nounsdk.proguard.v

/** Work that can be stopped; dispose() disposes it. */
interface Disposable {
    fun dispose()
}
