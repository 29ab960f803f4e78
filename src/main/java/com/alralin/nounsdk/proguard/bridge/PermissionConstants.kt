/*
 * Maps permission names used on the JavaScript side to Android manifest permissions, alongside two
 * string constants, "permitted" and "denied".
 */
package com.alralin.nounsdk.proguard.bridge

import android.Manifest

object PermissionConstants {
    const val permittedValue = "permitted"
    const val deniedValue = "denied"
    /**
     * Each key maps to a one-element array; "calendar" and "read_calendar" both resolve to
     * READ_CALENDAR, and hashMapOf gives no iteration order.
     */
    val permissionMap: Map<String, Array<String>> = hashMapOf(
        "activity_recognition" to arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
        "camera" to arrayOf(Manifest.permission.CAMERA),
        "microphone" to arrayOf(Manifest.permission.RECORD_AUDIO),
        "photoAlbum" to arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        "vibrate" to arrayOf(Manifest.permission.VIBRATE),
        "notification" to arrayOf(Manifest.permission.ACCESS_NOTIFICATION_POLICY),
        "location" to arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
        "calendar" to arrayOf(Manifest.permission.READ_CALENDAR),
        "read_calendar" to arrayOf(Manifest.permission.READ_CALENDAR),
        "write_calendar" to arrayOf(Manifest.permission.WRITE_CALENDAR)
    )
}
