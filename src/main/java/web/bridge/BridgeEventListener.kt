/*
 * Deprecated contract for handling a named event with JSON params and an extra string, returning a
 * Boolean.
 */
package web.bridge

import org.json.JSONObject

@Deprecated("")
interface BridgeEventListener {
    fun dispatchEvent(event: String, params: JSONObject?, extra: String?): Boolean
}
