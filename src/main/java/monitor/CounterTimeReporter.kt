package monitor

import com.alralin.nounsdk.proguard.kt.EventTracker
import org.json.JSONObject

/** A counter request's time and outcome (1 for success, 0 for failure) under the event's name. */
class CounterTimeReporter {
    companion object {
        fun reportTime(event: String, cost: Long, status: Int) {
            EventTracker.report(event, JSONObject().put("time", cost).put("status", status))
        }
    }
}
