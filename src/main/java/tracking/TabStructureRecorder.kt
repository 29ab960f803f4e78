package tracking

import com.bytedance.applog.AppLog
import org.json.JSONArray
import org.json.JSONObject

/** Keeps the page names of the home tabs, in tab order. */
object TabStructureRecorder {
    var pages: List<String> = emptyList()
        private set

    fun record(pageNames: List<String>) {
        pages = pageNames.toList()
        AppLog.onEventV3("tab_structure", JSONObject().put("tab_list", JSONArray(pages)))
    }
}
