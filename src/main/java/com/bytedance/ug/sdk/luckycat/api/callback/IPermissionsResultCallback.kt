/*
 * Result of a permission request: granted, or the permission that was denied.
 */
package com.bytedance.ug.sdk.luckycat.api.callback

interface IPermissionsResultCallback {
    fun onGranted()

    fun onDenied(permission: String)
}
