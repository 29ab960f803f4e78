/*
 * Tells a web page whether a home-screen shortcut named luckyCatShortcut can be created, based on
 * the code from ShortcutHelper.getShortcutSupportCode. The reply carries the raw code and the
 * device SDK level next to the isSupport flag. This lets the page act on codes that this method
 * does not interpret itself.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.os.Build
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.shortcut.ShortcutHelper

class CheckSupportShortcutMethod : XCoreBridgeMethod() {
    override fun getName() = "isSupportShortcut"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        contextProviderFactory?.let {
            it.provideInstance(Context::class.java)?.let { context ->
                val code = ShortcutHelper.getShortcutSupportCode(context, "luckyCatShortcut")
                Logger.i("CheckSupportShortcutMethod","isSupportCreateShortcut : $code")
                val resultMap = mutableMapOf<String, Any>()
                // Any code other than 0 leaves isSupport false, and only -2 adds shortcutExist;
                // other non-zero codes reach the page only through the code field.
                resultMap["isSupport"] = false
                resultMap["osVersion"] = Build.VERSION.SDK_INT
                resultMap["code"] = code
                // 0: supported, -2: shortcut already exists
                when (code) {
                    0 -> {
                        resultMap["isSupport"] = true
                    }
                    -2 -> {
                        resultMap["shortcutExist"] = true
                    }
                }
                onSuccess(callback, resultMap, "success")
                // Returning here means the failure below is reached only when the factory or the
                // Context is missing.
                return
            }
        }
        onFailure(callback, 0, "context not provided in host")
    }
}
