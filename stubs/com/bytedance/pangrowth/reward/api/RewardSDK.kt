// Stand-in for the Pangrowth reward SDK's entry point (not the vendor's code).
package com.bytedance.pangrowth.reward.api

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.ug.sdk.luckycat.api.IBrowserService
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.luckycat.api.view.IFragmentHolder
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.WebViewPoolHelper
import com.bytedance.ug.sdk.luckycat.impl.view.TaskTabUrlProvider
import com.bytedance.ug.sdk.luckycat.utils.CrashHandler
import app.auth2.AuthProvider
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.redpacketimpl.RedPacketDefaultImpl
import com.alralin.nounsdk.proguard.ad.ExcitingTaskRewardHandler
import com.alralin.nounsdk.proguard.ad.TaskRewardHandler
import com.alralin.nounsdk.proguard.redpacket.DefaultPopupService
import com.alralin.nounsdk.proguard.redpacket.PopupService
import com.bytedance.ug.sdk.luckycat.impl.drama.DramaUnlockManager
import org.json.JSONObject
import withdraw.auth.WithdrawAuth
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the config, account and wallet in memory. Reward tasks show a placeholder ad; pages are
 * plain WebViews. Callbacks are delivered on the main thread.
 */
object RewardSDK {

    private val main = Handler(Looper.getMainLooper())
    private val taskRewardListeners = CopyOnWriteArrayList<ITaskRewardListener>()
    private val rewardQueryListeners = CopyOnWriteArrayList<(CurrentRewardData?) -> Unit>()
    private val browser = StandInBrowserService()

    internal var config: RewardConfig? = null
        private set
    internal var appContext: Context? = null
        private set
    private var account: PangrowthAccount? = null
    private var wxToken: String? = null
    @Volatile
    internal var wallet = CurrentRewardData(0, 0)
        private set

    fun init(config: RewardConfig, context: Context, callback: IRewardInitCallback) {
        this.config = config
        appContext = context.applicationContext
        ServiceManager.getInstance().registerService(IWalletService::class.java, object : IWalletService {
            /** Fetches the user's wallet from the reward server, then tells the reward query listeners. */
            override fun notifyUpdateWallet() {
                Thread {
                    val host = LuckyCatConfigManager.getInstance()
                    val data = try {
                        JSONObject(host.requestGet(4096, host.getBaseUrl() + "/reward/customer/wallet").content).optJSONObject("data")
                    } catch (e: Exception) {
                        null
                    }
                    main.post {
                        data?.let { wallet = CurrentRewardData(it.optInt("gold"), it.optInt("rmb")) }
                        rewardQueryListeners.forEach { it(wallet) }
                    }
                }.start()
            }

            override fun notifyUpdateWallet(data: CurrentRewardData) {
                wallet = data
                main.post { rewardQueryListeners.forEach { it(wallet) } }
            }
        })
        WebViewPoolHelper.preload(appContext!!)
        if (Thread.getDefaultUncaughtExceptionHandler() !== CrashHandler) CrashHandler.init()
        // the luckycat layer's own services: withdraw accounts, red packet withdrawal, its reward ads
        ServiceManager.getInstance().registerService(AuthProvider::class.java, WithdrawAuth())
        ServiceManager.getInstance().registerService(PopupService::class.java, DefaultPopupService())
        ServiceManager.getInstance().registerService(TaskRewardHandler::class.java, ExcitingTaskRewardHandler())
        // the red packet popup: its config goes to the project's service, which may show it at once
        RedPacketDefaultImpl().setConfig(config.redConfig?.redPacketConfig)
        callback.onInitResult(true)
    }

    /**
     * A null or logged-out account signs the user out. The wallet is the signed-in user's, so
     * signing out or switching users starts it again at zero.
     */
    fun updateAccount(account: PangrowthAccount?) {
        val next = account?.takeIf { it.isLogin }
        if (next?.userId != this.account?.userId) wallet = CurrentRewardData(0, 0)
        this.account = next
    }

    fun transmitWxTokenToSDK(openId: String, unionId: String, token: String?) {
        wxToken = token
    }

    fun registerTaskRewardListener(listener: ITaskRewardListener) {
        taskRewardListeners.add(listener)
    }

    /** A reward the server already credited, told to the task reward listeners. */
    fun dispatchTaskReward(reward: TaskReward) {
        main.post { taskRewardListeners.forEach { it.onTaskReward(reward) } }
    }

    fun registerRewardQueryListener(listener: (CurrentRewardData?) -> Unit) {
        rewardQueryListeners.add(listener)
    }

    /** Answers the stored wallet, and tells the reward query listeners too. */
    fun queryCurrentReward(callback: IGetRewardOneTimeCallback) {
        main.post {
            val data = wallet
            callback.onSuccess(data)
            rewardQueryListeners.forEach { it(data) }
        }
    }

    fun browserService(): IBrowserService? = browser

    fun openSchema(context: Context?, model: SchemaModel): Boolean = browser.openSchema(context, model)

    fun getTaskTabFragmentV2(): IFragmentHolder = FragmentHolder { BrowserFragment.newInstance(TaskTabUrlProvider().getTaskTabUrl()) }

    fun <T : IPendantView> createPendantView(config: PendantConfig, callback: IPendantViewCreatedCallback<T>) {
        main.post {
            val view = Pendants.create(config)
            @Suppress("UNCHECKED_CAST")
            if (view != null) {
                callback.onSuccess(view as T)
            } else {
                callback.onFailed(-1, "unsupported pendant config ${config.javaClass.simpleName}")
            }
        }
    }

    /**
     * Handles `intent://preload?task_key=..` (answers success at once) and
     * `intent://get_reward?task_key=..` (shows a placeholder reward ad; closing it completes the
     * task). A get_reward url that names `reward_type` and `reward_amount` credits that reward.
     */
    fun goReward(activity: Activity?, model: SchemaModel, callback: IGoRewardCallback) {
        val uri = model.url?.let { Uri.parse(it) }
        val taskKey = uri?.getQueryParameter("task_key").orEmpty()
        main.post {
            when {
                uri == null || uri.scheme != "intent" -> callback.onFail(-1, "unsupported schema ${model.url}")
                uri.host == "preload" -> callback.onSuccess(JSONObject().put("task_key", taskKey), null)
                uri.host != "get_reward" -> callback.onFail(-1, "unsupported schema ${model.url}")
                activity == null || activity.isFinishing -> callback.onFail(-1, "no activity")
                taskKey == "unlock_video" -> DramaUnlockManager.show(activity, uri, callback) // luckycat's unlock popup
                else -> showRewardAd(activity) {
                    val type = uri.getQueryParameter("reward_type")
                    val amount = uri.getQueryParameter("reward_amount")?.toIntOrNull()
                    if (type != null && amount != null) credit(TaskReward(taskKey, type, amount))
                    callback.onSuccess(JSONObject().put("task_key", taskKey), null)
                }
            }
        }
    }

    private fun credit(reward: TaskReward) {
        val w = wallet
        wallet = when (reward.rewardType) {
            "rmb" -> CurrentRewardData(w.gold, w.rmb + reward.amount)
            "gold" -> CurrentRewardData(w.gold + reward.amount, w.rmb)
            else -> w
        }
        taskRewardListeners.forEach { it.onTaskReward(reward) }
        rewardQueryListeners.forEach { it(wallet) }
    }

    private fun showRewardAd(activity: Activity, onClosed: () -> Unit) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val root = FrameLayout(activity)
        root.setBackgroundColor(Color.DKGRAY)
        root.addView(TextView(activity).apply {
            text = "AD"
            textSize = 48f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }, FrameLayout.LayoutParams(-1, -1))
        root.addView(TextView(activity).apply {
            text = "关闭"
            setTextColor(Color.WHITE)
            setPadding(40, 40, 40, 40)
            setOnClickListener { dialog.dismiss() }
        }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        dialog.setContentView(root)
        dialog.setOnDismissListener { onClosed() }
        dialog.show()
    }
}
