/*
 * A listener for whether a popup showed, with a code and message when it failed, and for an ad
 * showing and closing.
 */
package com.alralin.nounsdk.proguard.core

interface PopupCallback {
    fun onShowSuccess()

    fun onShowFail(code: Int, msg: String)

    fun onAdShow()

    fun onAdClose()
}
