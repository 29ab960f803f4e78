/*
 * Adds or deletes a calendar event at JavaScript's request after asking for calendar read and
 * write permission. The handler first requires a context, the data map and a
 * LuckyCatBrowserFragment, and fails with code 0 at the first one missing. Only then does it
 * request permissions through LuckyCatConfigManager, so the reply is sent later from the
 * permission callback. Results carry error_code 0 on success, -1 when permission is denied, -2
 * when adding fails and -3 when deleting fails.
 */
package com.alralin.nounsdk.proguard.bridge

import android.Manifest
import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserFragment
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.calendar.CalendarHelper
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager

class UpdateCalendarEventMethod : XCoreBridgeMethod() {

    override fun getName(): String = "updateCalendarEvent"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val context = contextProviderFactory?.provideInstance(Context::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val data = params.getMap("data")?.let {
            XReadableJSONUtils.xReadableMapToJSONObject(it)
        } ?: run {
            onFailure(callback, 0, "data empty")
            return
        }
        // The opt getters do not throw on missing keys: checked defaults to false, which selects
        // deletion, the text fields default to an empty string, and start and end default to 0.
        val checked = data.optBoolean("checked")
        val freq = data.optString("freq")
        val title = data.optString("title")
        val start = data.optLong("start")
        val end = data.optLong("end")

        val permissions = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        // The fragment hosts the permission request; it is looked up after the data is read, so
        // missing data is reported first.
        val frag =
            contextProviderFactory?.provideInstance(LuckyCatBrowserFragment::class.java) ?: run {
                onFailure(callback, 0, "fragment not provided in host")
                return
            }
        LuckyCatConfigManager.getInstance().requestPermissions(
            frag,
            permissions,
            object : IPermissionsResultCallback {
                override fun onGranted() {
                    if (checked) {
                        // The recurrence rule is FREQ= followed by the page's value, so freq
                        // "DAILY" gives "FREQ=DAILY" and a missing freq gives just "FREQ=".
                        val isSuccess = CalendarHelper.addCalendarEvent(
                            context,
                            title,
                            null,
                            start,
                            end,
                            "FREQ=$freq"
                        )
                        val result = linkedMapOf<String, Any?>(
                            "error_code" to if (isSuccess) {
                                0
                            } else {
                                -2
                            }
                        )
                        // Success replies with error_code 0 and error_msg "success". Failure
                        // replies with code 0, an empty message and the result map, so the page
                        // must read error_code to tell failures apart.
                        if (isSuccess) {
                            result["error_msg"] = "success"
                            Logger.d("js-bridge", "$name onsuccess $result")
                            onSuccess(callback, result)
                        } else {
                            result["error_msg"] = "create calendar event failed"
                            Logger.d("js-bridge", "$name onfailed $result")
                            onFailure(callback, 0, "", result)
                        }
                    } else {
                        // Deletion receives only the context; the title, times and freq read above
                        // are not passed to it.
                        val isSuccess = CalendarHelper.deleteCalendarEvent(context)
                        val result = linkedMapOf<String, Any?>(
                            "error_code" to if (isSuccess) {
                                0
                            } else {
                                -3
                            }
                        )
                        if (isSuccess) {
                            result["error_msg"] = "success"
                            Logger.d("js-bridge", "$name onsuccess $result")
                            onSuccess(callback, result)
                        } else {
                            result["error_msg"] = "delete calendar event failed"
                            Logger.d("js-bridge", "$name onfailed $result")
                            onFailure(callback, 0, "", result)
                        }
                    }
                }

                // The denied permission's name is ignored; any refusal gives error_code -1 and
                // leaves the calendar unchanged.
                override fun onDenied(permission: String) {
                    val result =
                        linkedMapOf<String, Any?>("error_code" to -1)
                    result["error_msg"] = "no permission"
                    Logger.d("js-bridge", "$name onfailed $result")
                    onFailure(callback, 0, "", result)
                }
            }
        )
    }
}
