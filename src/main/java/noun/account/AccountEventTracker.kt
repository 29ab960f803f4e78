/*
 * Forwards account events to the shared event listener, prefixing each event name with
 * "account_v2_".
 */
package noun.account

import event.EventManager
import org.json.JSONObject

internal object AccountEventTracker {
    fun trackAccountEvent(eventName: String, params: JSONObject?) {
        EventManager.eventListener().onEvent("account_v2_$eventName", params)
    }
}
