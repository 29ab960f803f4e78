package tracking

import android.os.SystemClock
import com.bytedance.applog.AppLog
import org.json.JSONObject

/** Page show, stay and tab-select events of the home screen. */
object PageTracker {
    private val shownAt = HashMap<String, Long>()

    fun onShow(page: String) {
        shownAt[page] = SystemClock.elapsedRealtime()
        AppLog.onEventV3("page_show", JSONObject().put("page_name", page))
    }

    /** Reports how long the page was shown; nothing when it was not shown. */
    fun onHide(page: String) {
        val start = shownAt.remove(page) ?: return
        AppLog.onEventV3(
            "page_stay",
            JSONObject().put("page_name", page).put("duration", SystemClock.elapsedRealtime() - start)
        )
    }

    fun onSelect(page: String) {
        AppLog.onEventV3("tab_select", JSONObject().put("page_name", page))
    }
}
