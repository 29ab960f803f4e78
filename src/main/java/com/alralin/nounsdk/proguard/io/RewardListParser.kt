package com.alralin.nounsdk.proguard.io

import com.bytedance.ug.sdk.luckycat.api.model.ToastContent
import org.json.JSONObject

/** Reads a task-done answer's data. */
object RewardListParser {
    /** The toast to show for the reward: "toast" {title, sub_title}. */
    fun parseToast(data: JSONObject): ToastContent {
        val toast = data.optJSONObject("toast") ?: JSONObject()
        return ToastContent(toast.optString("title"), toast.optString("sub_title"))
    }

    /** The task's result code; 0 when the data has none. */
    fun parseCode(data: JSONObject): Int = data.optInt("code")
}
