package event

import com.bytedance.applog.AppLog
import org.json.JSONObject

/** Where the account layer's events go: the app log. */
object EventManager {
    fun interface Listener {
        fun onEvent(name: String, params: JSONObject?)
    }

    private val appLog = Listener { name, params -> AppLog.onEventV3(name, params) }

    fun eventListener(): Listener = appLog
}
