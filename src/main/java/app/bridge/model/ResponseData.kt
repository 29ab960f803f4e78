/*
 * Holds an event name, empty by default, and a nullable JSON payload, null by default; both can
 * only be read through getters.
 */
package app.bridge.model

import org.json.JSONObject

class ResponseData : com.alralin.nounsdk.proguard.f.BaseEvent() {
    private var eventName: String = ""
    private var payload: JSONObject? = null

    fun getEventName(): String {
        return eventName
    }

    fun getPayload(): JSONObject? {
        return payload
    }
}
