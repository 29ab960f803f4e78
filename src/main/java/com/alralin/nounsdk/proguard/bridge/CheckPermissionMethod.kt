/*
 * Tells a web page whether the host app already holds a permission that the page names. The page's
 * permission key is read from data and expanded through PermissionConstants.permissionMap into one
 * or more system permission strings. LuckyCatConfigManager then checks those strings against the
 * Activity. Once both inputs are present, the reply goes through onSuccess with status set to the
 * permitted or denied value.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONException

class CheckPermissionMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatCheckPermission"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        // optString gives an empty string for a missing key, so the emptiness check catches an
        // absent permission; a null data map leaves permission null.
        val permission = data?.optString("permission")
        if (permission == null || TextUtils.isEmpty(permission)) {
            onFailure(callback, 0, "permission is null")
            return
        }
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        // a permission key may stand for a group of system permissions
        val permissionArr: Array<String> = if (PermissionConstants.permissionMap.containsKey(permission)) {
            PermissionConstants.permissionMap[permission] as Array<String>
        } else {
            // A key that is not in the map is checked as a single raw permission string.
            arrayOf(permission.toString())
        }
        val hasPermission = LuckyCatConfigManager.getInstance().hasPermissions(
            activity,
            permissionArr
        )

        mutableMapOf<String, Any>().apply {
            try {
                put("status", if (hasPermission) PermissionConstants.permittedValue else PermissionConstants.deniedValue)
            } catch (e: JSONException) {
                Logger.e(e.toString())
            }
            onSuccess(callback, this, "")
        }
    }
}
