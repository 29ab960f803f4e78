/*
 * Receives the two user actions from the login guide dialog: login and close.
 */
package com.alralin.nounsdk.core.login.guide

interface LoginGuideCallback {

    fun onLoginClick()

    /**
     * 用户点击关闭按钮的回调
     */
    fun onCloseClick()
}
