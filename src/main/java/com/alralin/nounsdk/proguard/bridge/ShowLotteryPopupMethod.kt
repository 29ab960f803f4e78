/*
 * Starts a WxRotateTask popup for a web page, building its task info from server_extra plus the
 * page's task_key and rit. The parameters are checked first. Once the task starts, the callback
 * passed to WxRotateTask.start turns its result into end_status and a string data field, then
 * replies through onSuccess.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate.WxRotateCallback
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate.WxRotateTask
import com.alralin.nounsdk.proguard.task.TaskInfoParser
import org.json.JSONObject

class ShowLotteryPopupMethod : XCoreBridgeMethod() {
    override fun getName() = "luckycatShowLotteryPopup"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        val serverExtra = data?.optJSONObject("server_extra")
        val taskKey = data?.optString("task_key")
        val rit = data?.optInt("rit") ?: 0

        // The parsed info is kept only when task_key is non-null and rit is non-zero, and a
        // missing data map makes both checks fail. optString gives an empty string for an absent
        // key, so any data map passes the task_key check. For example, rit 5 with no task_key
        // continues with an empty key.
        val taskInfo = TaskInfoParser.parse(serverExtra)?.let { taskInfo ->
            if (taskKey != null && rit != 0) {
                taskInfo
            } else {
                null
            }
        }
        if (taskInfo == null) {
            onFailure(callback, 0, "params illegal")
            return
        }

        taskInfo.rit = rit.toString()
        // The check above guarantees that taskKey is non-null here, so the assertion cannot throw.
        taskInfo.taskKey = taskKey!!

        WxRotateTask.start(
            activity,
            taskInfo,
            true,
            object : WxRotateCallback {
                override fun onResult(status: Int, exInfo: JSONObject?) {
                    val result = mutableMapOf<String, Any>().apply {
                        put("end_status", status)
                        put("data", exInfo?.toString() ?: "")
                    }
                    onSuccess(callback, result, "success")
                }
            }
        )
    }
}
