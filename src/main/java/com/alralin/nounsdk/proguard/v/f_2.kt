package com.alralin.nounsdk.proguard.v

/** Work that can be stopped; a() disposes it. */
interface f_2 {
    fun a()
}
