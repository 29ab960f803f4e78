/*
 * Pairs a JSON params object with an optional service name; the one-argument constructor passes
 * null as the service.
 */
package app.bridge.model

import org.json.JSONObject

class ServiceParams(private val params: JSONObject, private val service: String?) : com.alralin.nounsdk.proguard.f.BaseEvent() {

    constructor(params: JSONObject) : this(params, null)
}
