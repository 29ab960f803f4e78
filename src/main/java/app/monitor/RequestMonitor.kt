package app.monitor

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/** Counts the API requests made per path; forced retries are counted apart. */
object RequestMonitor {
    private val counts = ConcurrentHashMap<String, Int>()
    private val forced = ConcurrentHashMap<String, Int>()

    fun record(path: String) {
        Log.d("RequestMonitor", "$path: ${counts.merge(path, 1, Int::plus)}")
    }

    fun recordForced(path: String) {
        Log.d("RequestMonitor", "$path (forced): ${forced.merge(path, 1, Int::plus)}")
    }
}
