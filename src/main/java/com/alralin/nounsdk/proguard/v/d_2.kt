package com.alralin.nounsdk.proguard.v

/** A request's answer: a(msg, json) when it failed, with the body if one came; a(result) when parsed. */
interface d_2<T> {
    fun a(msg: String?, json: String?)

    fun a(result: T)
}
