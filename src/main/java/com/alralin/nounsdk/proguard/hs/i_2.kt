package com.alralin.nounsdk.proguard.hs

/** The WeChat withdraw authorisation type (a(type)), or that it could not be had (a()). */
interface i_2 {
    fun a(i: Int)
    fun a()
}
