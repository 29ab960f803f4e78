/*
 * Initializes RedManager with the supplied config, then shows the red packet with
 * WithdrawCallbackDispatcher as its repository. The dispatcher answers withdraw-info requests with
 * a fixed result of withdrawType 2 and video-withdraw submissions with an empty PopupModel, both
 * posted to the main looper. Task-detail requests go through TaskDetailFetcher. setConfig and
 * showPopup are separate calls, so init only happens if the caller invokes setConfig.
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

class RedPacketWithdrawImpl : RedPacketService {
    override fun setConfig(config: IRedPacketConfig?) {
        // Same init as the default variant, which the Quiet and Silent variants skip.
        RedManager.init(config)
    }

    /**
     * One instance is created per showPopup call and is not reused.
     */
    class WithdrawCallbackDispatcher : PopupRepository {
        /**
         * The main-looper handler makes both local callbacks asynchronous and delivers them on the
         * UI thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun fetchWithdrawInfo(
            urlParams: MutableMap<String, String>,
            callback: ResponseCallback<RedDoneResult>
        ) {
            // Ignores urlParams, so an empty or unusual map gives the same result.
            mainHandler.post(CashWithdrawRunnable(callback))
        }

        override fun fetchVideoWithdrawInfo(
            urlParams: MutableMap<String, String>,
            callback: SuccessCallback
        ) {
            // Reports success unconditionally. The submission content is never checked.
            mainHandler.post(Emptycallback(callback))
        }

        override fun submitCallback(callback: TaskDetailCallback) {
            // The only request delegated to real fetching, so it is the only one whose result can
            // vary.
            TaskDetailFetcher.fetchTaskDetail(callback)
        }


        /**
         * withdrawType 2 is what sets this variant's result apart. Every other field matches the
         * Quiet variant.
         */
        private class CashWithdrawRunnable(
            private val callback: ResponseCallback<RedDoneResult>,
        ) : Runnable {
            override fun run() {
                // onResponse always gets a fresh result and a null second argument.
                callback.onResponse(
                    RedDoneResult(
                        currency = "rmb",
                        amount = 10000,
                        title = "\u7acb\u5373\u63d0\u73b0",
                        buttonText = "\u7acb\u5373\u63d0\u73b0",
                        accountName = "test_weixin",
                        duration = 30,
                        withdrawType = 2,
                        taskId = 950127042
                    ), null
                )
            }
        }

        private class Emptycallback(
            private val callback: SuccessCallback,
        ) : Runnable {
            override fun run() {
                // Builds a new PopupModel each run, matching the other variants' empty success.
                callback.onSuccess(PopupModel())
            }
        }

    }

    /**
     * Same call shape as every variant, differing only in the repository passed.
     */
    override fun showPopup(
        context: Context,
        callback: IRedCallback?,
        withdrawDepend: PopupService,
        excitingAdDepend: TaskRewardHandler
    ) {
        RedManager.tryShowRedPacket(
            context,
            callback,
            false,
            WithdrawCallbackDispatcher(),
            withdrawDepend,
            excitingAdDepend
        )
    }

}
