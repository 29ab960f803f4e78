/*
 * Supplies the pedometer bridge methods' codes and messages, reads whether the permission was
 * already requested, and sends replies. Both senders build a flag map, append the code, and reply
 * success only for code 0, otherwise failure carrying the same map.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import pedometer.PedometerSdkState

/** The pedometer methods' answers: a code, three flags and a message; only support/grant succeed. */
object JsPedometerHelper {
    /**
     * Both success codes are 0, the only value send treats as success.
     */
    fun supportedCode() = 0
    fun grantedCode() = 0
    fun permissionDeniedCode() = -1
    fun sdkNotReadyCode() = -2
    fun unsupportedCode() = -3
    fun deniedCode() = -4
    /**
     * Being nonzero, -5 is sent as a failure like the other negative codes.
     */
    fun alreadyGrantedCode() = -5

    fun supportedMsg() = "step count supported"
    fun grantedMessage() = "authorized"
    fun grantedMessageAfterPrompt() = "authorized after prompt"
    fun permissionDeniedMsg() = "activity recognition permission denied"
    fun sdkNotReadyMsg() = "pedometer sdk not ready"
    fun unsupportedMsg() = "step count unsupported"
    fun deniedMessage() = "not authorized"
    fun alreadyGrantedMessage() = "permission already requested"

    /** True once the page has asked the user for activity recognition. */
    fun isPermissionRequested(activity: Activity) =
        activity.getSharedPreferences(PedometerSdkState.PREFS, 0).getBoolean(PedometerSdkState.KEY_PERMISSION_REQUESTED, false)

    fun sendSupportResult(
        method: XCoreBridgeMethod, callback: XBridgeMethod.Callback, code: Int,
        isSupport: Boolean, hasPermission: Boolean, sdkReady: Boolean, msg: String
    ) = send(method, callback, code, mapOf("is_support" to isSupport, "has_permission" to hasPermission, "sdk_ready" to sdkReady), msg)

    fun sendStatus(
        method: XCoreBridgeMethod, callback: XBridgeMethod.Callback, code: Int,
        isAuthorized: Boolean, hasPermission: Boolean, sdkInit: Boolean, msg: String
    ) = send(method, callback, code, mapOf("is_authorized" to isAuthorized, "has_permission" to hasPermission, "sdk_init" to sdkInit), msg)

    private fun send(method: XCoreBridgeMethod, callback: XBridgeMethod.Callback, code: Int, flags: Map<String, Any>, msg: String) {
        // The LinkedHashMap copy keeps the flags in order, puts code last and leaves the caller's
        // map unchanged.
        val data = LinkedHashMap<String, Any>(flags).apply { put("code", code) }
        // E.g. sendStatus with -4 calls onFailure(callback, -4, msg, {is_authorized,
        // has_permission, sdk_init, code=-4}).
        if (code == 0) method.onSuccess(callback, data, msg) else method.onFailure(callback, code, msg, data)
    }
}
