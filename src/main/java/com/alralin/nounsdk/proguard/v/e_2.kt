package com.alralin.nounsdk.proguard.v

/** A request's network leg: a() when the server answered, b() when no answer came. */
interface e_2 {
    fun a()

    fun b()
}
