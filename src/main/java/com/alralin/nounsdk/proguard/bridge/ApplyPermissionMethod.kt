/*
 * Handles the "luckycatApplyPermission" bridge call by turning one permission name into platform
 * permissions and either answering at once or after a runtime request. The name is looked up in
 * PermissionConstants.permissionMap and expanded to an array, or used as a single-entry array when
 * it is not a key. If LuckyCatConfigManager reports the permissions as held, the call succeeds
 * right away with status permittedValue. Otherwise it requests them and answers later from
 * IPermissionsResultCallback, with permittedValue on grant and deniedValue through onFailure on
 * denial.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONException

class ApplyPermissionMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val permission = params.getString("permission")

        // The local copy lets the null check smart-cast; a missing factory and a factory that
        // yields no Activity both end in the same failure.
        val contextProviderFactory = contextProviderFactory
        var activity: Activity? = null
        if (contextProviderFactory != null) {
            activity = contextProviderFactory.provideInstance(
                Activity::class.java
            )
        }
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        // The Activity is checked first, so a call that lacks both an Activity and a permission
        // reports the Activity error.
        if (TextUtils.isEmpty(permission)) {
            onFailure(callback, 0, "permission is null")
            return
        }

        // For example, a name not present in the map becomes arrayOf(permission) and is checked
        // and requested as it stands.
        val permissions = if (PermissionConstants.permissionMap.containsKey(permission)) {
            PermissionConstants.permissionMap[permission]!!
        } else {
            arrayOf(permission)
        }

        // Permissions that are already held are answered synchronously and no request is shown.
        if (LuckyCatConfigManager.getInstance().hasPermissions(activity, permissions)) {
            val resultMap: MutableMap<String, Any> = LinkedHashMap()
            try {
                resultMap["status"] = PermissionConstants.permittedValue
            } catch (e: JSONException) {
                Logger.e(e.toString())
            }
            onSuccess(callback, resultMap)
        } else {
            // The bridge callback is answered only from onDenied or onGranted, so the call stays
            // pending until the request finishes.
            LuckyCatConfigManager.getInstance().requestPermissions(activity, permissions, object : IPermissionsResultCallback {
                override fun onDenied(permission: String) {
                    val resultMap: MutableMap<String, Any> = LinkedHashMap()
                    try {
                        resultMap["status"] = PermissionConstants.deniedValue
                    } catch (e: JSONException) {
                        Logger.e(e.toString())
                    }
                    // Denial uses code 0 and an empty message, so the page has to read the outcome
                    // from status; the denied permission name is not passed on.
                    onFailure(callback, 0, "", resultMap)
                }

                override fun onGranted() {
                    val resultMap: MutableMap<String, Any> = LinkedHashMap()
                    try {
                        resultMap["status"] = PermissionConstants.permittedValue
                    } catch (e: JSONException) {
                        Logger.e(e.toString())
                    }
                    onSuccess(callback, resultMap)
                }
            })
        }
    }

    override fun getName(): String {
        return "luckycatApplyPermission"
    }
}
