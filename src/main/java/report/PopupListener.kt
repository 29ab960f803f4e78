package report

import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.model.PopupModel
import org.json.JSONObject

/** Reports the popup the server answered for a request from [source]. */
class PopupListener(private val source: PopupSource) {
    fun onPopupModel(model: PopupModel) {
        LuckyCatConfigManager.getInstance().sendEvent("red_packet_popup_result", JSONObject()
            .put("source", source.name).put("code", model.code).put("is_pop", model.isPop))
    }
}
