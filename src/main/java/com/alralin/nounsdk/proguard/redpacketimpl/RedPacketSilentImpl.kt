/*
 * Shows the red packet through RedManager without initializing it. VideoCallbackDispatcher is
 * supplied as the repository: withdraw info is a fixed result whose button leads to the video
 * path, video-withdraw submissions succeed at once with an empty PopupModel, and task details are
 * requested through TaskDetailFetcher. All local answers are posted to the main looper, so they
 * arrive asynchronously on the UI thread.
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

class RedPacketSilentImpl : RedPacketService {

    /**
     * Leaves RedManager uninitialized whatever config is given, null included.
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


        // A new VideoCallbackDispatcher is built per popup, so each call has its own handler.
        RedManager.tryShowRedPacket(
            context,
            callback,
            false,
            VideoCallbackDispatcher(),
            withdrawDepend,
            excitingAdDepend
        )
    }

    class VideoCallbackDispatcher : PopupRepository {

        /**
         * Posting to the main looper delays each callback until after the fetch call returns, and
         * runs it on the UI thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())


        override fun fetchWithdrawInfo(
            urlParams: MutableMap<String, String>,
            callback: ResponseCallback<RedDoneResult>
        ) {
            // urlParams is never read, so every request gets the same result.
            mainHandler.post(VideoWithdrawRunnable(callback))
        }

        override fun fetchVideoWithdrawInfo(urlParams: MutableMap<String, String>, callback: SuccessCallback) {
            // Success is reported for any input. No failure path exists here.
            mainHandler.post(EmptyCallbackRunnable(callback))
        }

        override fun submitCallback(callback: TaskDetailCallback) {
            TaskDetailFetcher.fetchTaskDetail(callback)     //默认真实任务请求回调
        }

        /**
         * Reports withdrawType 0 with a buttonText that differs from its title. The Quiet and
         * Withdraw variants keep the two texts equal and use types 1 and 2.
         */
        private class VideoWithdrawRunnable(
            private val callback: ResponseCallback<RedDoneResult>,
        ) : Runnable {
            override fun run() {
                // The null second argument is passed unconditionally, alongside the result.
                callback.onResponse(
                    RedDoneResult(
                        currency = "rmb",
                        amount = 10000,
                        title = "\u7acb\u5373\u63d0\u73b0",
                        buttonText = "\u770b\u89c6\u9891\u63d0\u73b0",
                        accountName = "test_weixin",
                        duration = 30,
                        withdrawType = 0,
                        taskId = 950127042
                    ), null
                )
            }
        }

        private class EmptyCallbackRunnable(
            private val callback: SuccessCallback,
        ) : Runnable {
            override fun run() {
                callback.onSuccess(PopupModel()) // 模拟提交任务成功,空数据

            }
        }

    }
}
