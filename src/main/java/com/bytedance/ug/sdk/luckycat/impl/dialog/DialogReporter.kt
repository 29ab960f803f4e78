package com.bytedance.ug.sdk.luckycat.impl.dialog

import com.bytedance.applog.AppLog
import org.json.JSONObject

/** Luckycat dialogs' shows and button taps, for the app log. */
object DialogReporter {
    fun reportShow(dialogName: String) = AppLog.onEventV3("luckycat_dialog_show", JSONObject().put("dialog_name", dialogName))

    fun reportClick(dialogName: String, button: String) =
        AppLog.onEventV3("luckycat_dialog_click", JSONObject().put("dialog_name", dialogName).put("button", button))
}
