/*
 * Reports a pendant event with the pendant's log extra plus widget_name and widget_status, the
 * status being the enum constant's name.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant

import com.alralin.nounsdk.proguard.kt.EventTracker
import org.json.JSONObject

object LogHelper {
    /** A pendant's state as the logs name it. */
    enum class WidgetStatus { done, receive, ongoing, normal }

    fun report(event: String, pendant: PendantComponent) {
        // Re-parsing the extra's text makes a new object, so the puts below do not change the
        // pendant's own JSON. A null extra starts from an empty object.
        val params = JSONObject(pendant.getPendantLogExtra()?.toString() ?: "{}")
            .put("widget_name", pendant.getPendantName())
            .put("widget_status", pendant.getPendantStatus().name)
        EventTracker.report(event, params)
    }
}
