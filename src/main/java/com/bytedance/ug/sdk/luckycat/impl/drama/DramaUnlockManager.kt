/*
 * show stores a new manager as the static instance, so that DramaUnlockLauncher can reach this
 * request's callback. It reads the URI options, fetches the task detail on ThreadPlus and goes
 * back to the main thread. There it either fails the callback with 90002 or builds a
 * DramaUnlockModel and starts DramaUnlockDialogActivity.
 */
package com.bytedance.ug.sdk.luckycat.impl.drama

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import org.json.JSONObject

/**
 * A drama's `get_reward?task_key=unlock_video` request: fetches the task's detail (reward ad
 * slot, rewards, popup settings) and shows the unlock popup; the unlock's result goes to
 * [rewardCallback]. A failed detail fails the request.
 */
class DramaUnlockManager private constructor(val rewardCallback: IGoRewardCallback?) {
    companion object {
        /**
         * Replaced on every show, so a reward granted later goes to the callback of the most
         * recent request.
         */
        var instance: DramaUnlockManager? = null
            private set
        private val main = Handler(Looper.getMainLooper())

        fun show(activity: Activity, uri: Uri, callback: IGoRewardCallback) {
            instance = DramaUnlockManager(callback)
            // A missing task_key becomes an empty string, and a missing or non-numeric
            // unlock_count becomes 1. disable_reward is on only for exactly "true", and auto_ad
            // only for exactly "1".
            val taskKey = uri.getQueryParameter("task_key").orEmpty()
            val unlockCount = uri.getQueryParameter("unlock_count")?.toIntOrNull() ?: 1
            val disableReward = uri.getQueryParameter("disable_reward") == "true"
            val autoAd = uri.getQueryParameter("auto_ad") == "1"
            ThreadPlus.submitRunnable {
                val config = LuckyCatConfigManager.getInstance()
                val url = UrlUtils.appendParams(config.getBaseUrl() + "/reward/customer/tasks/detail", hashMapOf("task_keys" to taskKey))
                val task = try {
                    // The first entry of data.tasks is used only when the error code is 0. Any
                    // exception in the request or while parsing leaves task null, which is handled
                    // like a non-zero code.
                    JSONObject(config.requestGet(20480, url).content).takeIf { ResponseUtils.getIntErrorCode(it) == 0 }
                        ?.optJSONObject("data")?.optJSONArray("tasks")?.optJSONObject(0)
                } catch (e: Exception) {
                    null
                }
                // The model is built and the activity started on the main thread.
                main.post {
                    val rit = ResponseUtils.getRit(task?.optJSONObject("task_play_conf"))
                    // A task whose task_play_conf gives no reward ad slot fails the same way as a
                    // missing task.
                    if (task == null || rit == null) {
                        callback.onFail(90002, "unlock task unavailable")
                        return@post
                    }
                    val popup = task.optJSONObject("popup") ?: JSONObject()
                    // The "drama" entry always comes first, with the unlock count. For example,
                    // unlock_count=2 with reward_list [{gold, 100}] gives [("drama", 2), ("gold",
                    // 100)]. With disable_reward, only the drama entry is kept.
                    val rewards = mutableListOf("drama" to unlockCount)
                    val list = task.optJSONArray("reward_list")
                    if (!disableReward && list != null) for (i in 0 until list.length()) {
                        list.optJSONObject(i)?.let { rewards.add(it.optString("reward_type") to it.optInt("reward_amount")) }
                    }
                    // The countdown is used only with auto_ad; otherwise it is 0, meaning none. A
                    // missing popup object gives countdown 0 and v2 false.
                    val model = DramaUnlockModel(rewards, rit.toString(), taskKey,
                        if (autoAd) popup.optInt("countdown") else 0,
                        ResponseUtils.getExpressRit(task.optJSONObject("task_play_conf"))?.toString(), popup.optBoolean("v2"))
                    DramaUnlockDialogActivity.start(activity, model, unlockCount, disableReward)
                }
            }
        }
    }
}
