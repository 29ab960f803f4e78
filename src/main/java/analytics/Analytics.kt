/*
 * Forwards each named event and its JSON params to AppLog's v3 event call.
 */
package analytics

import com.bytedance.applog.AppLog
import org.json.JSONObject

object Analytics {
    fun report(event: String, params: JSONObject) {
        AppLog.onEventV3(event, params)
    }
}
