package com.alralin.nounsdk.proguard.task

import org.json.JSONObject

/** A lottery (rotate) task: the page's task settings, and the ad slot and task its claim uses. */
class RotateTaskInfo(val serverExtra: JSONObject) {
    var rit = ""
    var taskKey = ""
}
