package com.alralin.nounsdk.proguard.hs

/** The WeChat withdraw authorisation type (onAuthType(type)), or that it could not be had (onFailed()). */
interface WxAuthTypeCallback {
    fun onAuthType(i: Int)
    fun onFailed()
}
