/*
 * Handles luckycatGetInviteInfo, answering with the current user's openId as invite_code, or
 * failing with code 0.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import login.LoginManager

/** The invite code the page shows: the signed-in user's id. */
class GetInviteInfoMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatGetInviteInfo"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // A stored user counts only while isLogin() is true; takeIf turns it into null otherwise.
        val uid = LoginManager.userInfo?.takeIf { LoginManager.isLogin() }?.openId
        // Null and empty ids both fail.
        if (uid.isNullOrEmpty()) {
            onFailure(callback, 0, "not login")
            return
        }
        onSuccess(callback, mutableMapOf<String, Any>("invite_code" to uid), "success")
    }
}
