/*
 * Shows the red packet through RedManager but answers its data requests inside this file.
 * SilentCallbackDispatcher is passed in as the PopupRepository, so withdraw info and
 * video-withdraw results are fixed values posted to the main thread instead of being fetched. Task
 * details still go through TaskDetailFetcher. setConfig drops its config and never calls
 * RedManager.init, so showPopup runs with whatever state RedManager already has.
 */
package com.alralin.nounsdk.proguard.redpacketimpl

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import app.redpacket.RedPacketService
import com.alralin.nounsdk.proguard.ad.TaskRewardHandler
import com.alralin.nounsdk.proguard.net.ResponseCallback
import com.alralin.nounsdk.proguard.model.PopupModel
import com.alralin.nounsdk.proguard.model.RedDoneResult
import com.alralin.nounsdk.proguard.redpacket.PopupService
import com.alralin.nounsdk.proguard.reward.SuccessCallback
import com.alralin.nounsdk.proguard.reward.TaskDetailCallback
import com.alralin.nounsdk.proguard.reward.TaskDetailFetcher
import popup.PopupRepository

class RedPacketQuietImpl : RedPacketService {
    /**
     * The config argument is ignored, including null, so calling this has no effect.
     */
    override fun setConfig(config: IRedPacketConfig?) {
        // 不初始化 RedManager
    }

    override fun showPopup(
        context: Context,
        callback: IRedCallback?,
        withdrawDepend: PopupService,
        excitingAdDepend: TaskRewardHandler
    ) {
        // The repository is created per call, and each one gets its own main-thread handler.
        RedManager.tryShowRedPacket(
            context,
            callback,
            false,
            SilentCallbackDispatcher(),
            withdrawDepend,
            excitingAdDepend
        )
    }

    /**
     * Answers the PopupRepository calls without reading urlParams.
     */
    class SilentCallbackDispatcher : PopupRepository {

        /**
         * Bound to the main looper, so callbacks run on the UI thread even if a fetch is requested
         * from another thread. They always run after the fetch method has returned, never inside
         * it.
         */
        private val mainHandler = Handler(Looper.getMainLooper())


        override fun fetchWithdrawInfo(
            urlParams: MutableMap<String, String>,
            callback: ResponseCallback<RedDoneResult>
        ) {
            // The same result is returned for any urlParams, including an empty map.
            mainHandler.post(CashWithdrawRunnable(callback))
        }

        override fun fetchVideoWithdrawInfo(
            urlParams: MutableMap<String, String>,
            callback: SuccessCallback
        ) {
            mainHandler.post(EmptyCallbackRunnable(callback)) //模拟任务提交结果(无)

        }

        override fun submitCallback(callback: TaskDetailCallback) {
            // This is the only call that leaves the dispatcher. It is delegated as-is, so its
            // timing and thread depend on TaskDetailFetcher.
            TaskDetailFetcher.fetchTaskDetail(callback)
        }


        /**
         * Reports withdrawType 1 and uses the title text as buttonText. The other variants differ
         * only in these two fields.
         */
        private class CashWithdrawRunnable(
            private val callback: ResponseCallback<RedDoneResult>,
        ) : Runnable {
            override fun run() {
                // The second argument is null on every run, so the callback always receives a
                // result together with null.
                callback.onResponse(
                    RedDoneResult(
                        currency = "rmb",
                        amount = 10000,
                        title = "\u7acb\u5373\u63d0\u73b0",
                        buttonText = "\u7acb\u5373\u63d0\u73b0",
                        accountName = "test_weixin",
                        duration = 30,
                        withdrawType = 1,
                        taskId = 950127042
                    ), null
                )
            }

        }

        private class EmptyCallbackRunnable(
            private val callback: SuccessCallback,
        ) : Runnable {
            override fun run() {
                // A new PopupModel is created on each run, so callers never share one instance.
                callback.onSuccess(PopupModel()) // 模拟提交任务成功,空数据
            }
        }

    }

}
