/*
 * Sends luckycat popup events through the config manager: luckycat_popup_show with popup_name, and
 * luckycat_popup_click with popup_name and the button tapped.
 */
package com.bytedance.ug.sdk.luckycat.impl.dialog

import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import org.json.JSONObject

/** A luckycat popup's show and button clicks. */
object DialogReporter {
    fun reportShow(name: String) =
        LuckyCatConfigManager.getInstance().sendEvent("luckycat_popup_show", JSONObject().put("popup_name", name))

    fun report(name: String, btn: String) =
        LuckyCatConfigManager.getInstance().sendEvent("luckycat_popup_click", JSONObject().put("popup_name", name).put("button", btn))
}
