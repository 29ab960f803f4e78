/*
 * Sends bridge SDK status codes to the APM agent as monitor events; success reports use their own
 * event name.
 */
package apm.monitor

import com.bytedance.news.common.service.manager.d_2
import com.bytedance.services.apm.api.IApmAgent
import org.json.JSONObject

/**
 * Reports bridge SDK monitor events to the APM agent.
 */
object BridgeMonitor {

    /**
     * The metrics object holds one entry, statusMsg mapped to status; if d_2.a returns null for
     * IApmAgent the event is silently dropped.
     */
    fun reportStatus(status: Int, statusMsg: String, params: JSONObject?, extraLog: JSONObject) {
        val metrics = JSONObject().apply { put(statusMsg, status) }
        d_2.a(IApmAgent::class.java)?.monitorEvent("component_bridge_sdk_monitor", metrics, params, extraLog)
    }

    fun reportSuccess(status: Int, statusMsg: String, params: JSONObject?, extraLog: JSONObject) {
        val metrics = JSONObject().apply { put(statusMsg, status) }
        d_2.a(IApmAgent::class.java)?.monitorEvent("component_bridge_sdk_monitor_success", metrics, params, extraLog)
    }
}
