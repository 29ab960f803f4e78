/*
 * Replays stored SDK events to EventTracker and reports one init result event carrying timing
 * figures taken from NounSDK timestamps.
 */
package app.reward

import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.internal.NounSdkApiReporter
import com.alralin.nounsdk.proguard.kt.EventTracker
import com.alralin.nounsdk.proguard.kt.PrefsHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object NounSdkReporter {

    /**
     * Each stored element is a JSON string reported as its own event; a bad element ends the loop,
     * and clear still runs, so later elements are lost.
     */
    private fun flushEvents(event: String) {
        try {
            val eventParams = NounSdkApiReporter.getInstance().getEventParams(event)
            for (i in 0 until eventParams.length()) {
                val json = JSONObject(eventParams.optString(i))
                EventTracker.report(event, json)
            }
        } catch (ignored: Exception) {
        } finally {
            NounSdkApiReporter.getInstance().clear(event)
        }
    }

    fun flushStartupEvents() {
        flushEvents("noun_plugin_register_start")
        flushEvents("noun_plugin_register_finish")
        flushEvents("noun_sdk_init")
    }

    /**
     * Reads the array stored under the event name in the noun_sdk_init_task_done_sp prefs; any
     * failure is swallowed, and the stored data is not cleared afterwards.
     */
    fun flushTaskDoneEvents(event: String) {
        runCatching {
            val spEvent = JSONArray(PrefsHelper.of("noun_sdk_init_task_done_sp").getString(event))
            for (i in 0 until spEvent.length()) {
                val json = JSONObject(spEvent.optString(i))
                EventTracker.report(event, json)
            }
        }
    }

    fun reportInitResult(sdkVersion: String?, errorCode: Int, errorMessage: String?, duration: Long) {
        val json = JSONObject()
        try {
            json.put("sdk_version", sdkVersion)
            json.put("error_message", errorMessage)
            json.put("error_code", errorCode)
            json.put("duration", duration.toInt())
            json.put("report_time", System.currentTimeMillis())
            // Each figure is a difference of two timestamps; for example, start 1000 and privacy
            // confirm 1500 give duration_privacy 500.
            json.put("duration_privacy", NounSDK.initPrivacyConfirmTimeStamp - NounSDK.initStartTimeStamp)
            json.put("duration_ad", NounSDK.initAdFinishedTimeStamp - NounSDK.initPrivacyConfirmTimeStamp)
            json.put("duration_wait_ad", NounSDK.initAdFinishedTimeStamp - NounSDK.initAdStartWaitTimeStamp)
            json.put("count", NounSDK.initCount)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The event is sent even if a put failed, carrying whatever keys were set.
        EventTracker.report("noun_sdk_init", json)
    }
}
