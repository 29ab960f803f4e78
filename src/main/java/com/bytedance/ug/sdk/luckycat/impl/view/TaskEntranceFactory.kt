/*
 * Builds a task entrance for a task key and sets up a one-time show event for when its view first
 * becomes visible. Three fixed keys map to their own entrance classes. Any key containing
 * "crosszone_zlink" gets a ZlinkTaskEntrance with an icon URL read from the task config JSON.
 * Every other key throws. Before returning, it attaches a TaskShowListener to the view tree
 * observer, which reports the key and then detaches itself.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.alralin.nounsdk.proguard.config.CatConfig
import org.json.JSONObject
import com.alralin.nounsdk.proguard.kt.EventTracker

object TaskEntranceFactory {
    @Suppress("DuplicatedCode")
    fun createTaskEntrance(context: Context, taskKey: String): ITaskEntrance {
        val taskEntrance = when (taskKey) {
            "sign_in" -> SignInTaskEntrance(context)
            "treasure" -> TreasureChestTaskEntrance(context)
            "meal" -> MealAllowanceTaskEntrance(context)
            else -> if (taskKey.contains("crosszone_zlink")) {
                // The config JSON is keyed by task key, and the icon is that entry's "icon_url".
                // An empty config, a missing entry or field, or unparseable JSON all yield an
                // empty string instead of failing.
                val iconUrl = try {
                    val taskConfig = CatConfig.getTaskConfig()
                    if (!TextUtils.isEmpty(taskConfig)) {
                        val taskConfigObj = JSONObject(taskConfig)
                        val config = taskConfigObj.optJSONObject(taskKey)
                        config?.optString("icon_url") ?: ""
                    } else {
                        ""
                    }
                } catch (e: Exception) {
                    ""
                }
                ZlinkTaskEntrance(context, taskKey, iconUrl)
            } else {
                throw Exception("Only accept [TaskKey.TASK_KEY_SIGN | TaskKey.TASK_KEY_TREASURE | TaskKey.TASK_KEY_MEAL]")
            }
        }
        val view = taskEntrance.view
        view.viewTreeObserver.addOnGlobalLayoutListener(
            TaskShowListener(
                view,
                taskKey
            )
        )
        return taskEntrance
    }

    // Reports the task show event once, as soon as the entrance view becomes visible.
    class TaskShowListener(val view: View, val taskKey: String) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // This is true once any part of the view is on screen. Until then the listener stays
            // attached and is checked again on every later layout pass.
            if (view.getGlobalVisibleRect(Rect())) {
                EventTracker.track("do_task_show", "task_name" to taskKey)
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }

    }
}
