/*
 * Handles luckycatGetUserInfo with a map that always holds is_login and, for a signed-in user, the
 * id, nickname and avatar url.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import login.LoginManager

/** The signed-in user; only is_login when nobody is. */
class GetUserInfoMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatGetUserInfo"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // A stored user counts only while isLogin() is true.
        val user = LoginManager.userInfo?.takeIf { LoginManager.isLogin() }
        val data = mutableMapOf<String, Any>("is_login" to (user != null))
        if (user != null) {
            // Missing fields are sent as empty strings so the keys are present for every signed-in
            // user.
            data["user_id"] = user.openId.orEmpty()
            data["nickname"] = user.nickName.orEmpty()
            data["avatar_url"] = user.avatar.orEmpty()
        }
        onSuccess(callback, data, "success")
    }
}
