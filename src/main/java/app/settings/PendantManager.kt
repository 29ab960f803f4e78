/*
 * Builds reward-SDK pendant views for an activity and fetches the task keys that pick which
 * pendants a page shows. loadPendants starts one asynchronous RewardSDK.createPendantView per key.
 * Each key has its own callback class, which puts the created view in a shared map, adds
 * refreshable views to a shared list and lowers a shared counter. Whichever creation finishes
 * last, success or failure, hands the views to PendantRefreshCallback in the order the keys were
 * requested. requestTaskKeys sends the page key from a ThreadPlus runnable and posts either the
 * returned key list or an empty notice through runInUIThread.
 */
package app.settings

import android.app.Activity
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.sdk.dp.utils.v_2
import com.bytedance.ug.sdk.luckycat.api.new_pendant.CashSignInPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ICashSignInPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelUpPendant
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWxPendant
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelUpPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantStyle
import com.bytedance.ug.sdk.luckycat.api.new_pendant.TimerPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WxPendantConfig
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import net.ApiResult
import net.NetworkClient

object PendantManager {

    /**
     * Returns the created views in the order of keys, not the order creation finished. Keys whose
     * pendant failed or matched no branch have no map entry and are skipped. For example, keys
     * [sign_in, wallet] with only wallet created give [wallet view]. A key listed twice yields its
     * view twice.
     */
    private fun filterViews(keys: List<String>, pendants: Map<String, IPendantView>): List<IPendantView> {
        val ordered = mutableListOf<IPendantView>()
        for (k in keys) {
            val view = pendants[k]
            if (view != null) ordered.add(view)
        }
        return ordered
    }

    /**
     * Does nothing when activity is null. Every key, whatever its outcome, must lower remaining
     * exactly once, so the callback fires once, when the last key lands. With an empty key list
     * the count starts at zero and nothing lowers it, so refreshPendants is not called.
     */
    fun loadPendants(activity: Activity?, enterFrom: String, pendantKeys: List<String>, callback: PendantRefreshCallback) {
        if (activity == null) return
        // Pendants still being created; the callback fires once this reaches zero
        val remaining = Ref.IntRef()
        // IntRef gives the local function and every callback object one shared, mutable count. It
        // starts at the key count, duplicates included.
        remaining.element = pendantKeys.size
        // Filled by the callback classes under the same strings used in pendantKeys, so
        // filterViews can find each view again.
        val pendants = mutableMapOf<String, IPendantView>()
        // Only the level-up and wx callbacks add to this list, in the order their creations
        // complete. It is passed to refreshPendants as is.
        val refreshables = mutableListOf<IRefreshable>()

        // Handles keys with no matching branch, so unknown keys still count toward completion. It
        // repeats the same decrement-and-check the callback classes run.
        fun onComplete() {
            remaining.element -= 1
            if (remaining.element == 0) {
                val views = filterViews(pendantKeys, pendants)
                callback.refreshPendants(views, refreshables)
            }
        }
        // Each branch pairs a config with a callback that stores its view under that branch's key
        // string. A new key must be stored under exactly the same string, or filterViews drops it.
        // Enable flags and style settings are read from BootSettingsManager at call time.
        for (key in pendantKeys) {
            // For example, keys [wallet, banner]: remaining starts at 2, banner falls to else and
            // lowers it to 1 at once, and the wallet callback later brings it to 0 and calls
            // refreshPendants.
            when (key) {
                "wallet" -> { RewardSDK.createPendantView(
                    WalletPendantConfig(activity, v_2.a(33.0f), PendantStyle.DARK, enterFrom, BootSettingsManager.spSettings.rewardAdPreloadConfig.walletEnable),
                    WalletPendantCallback(pendants, remaining, callback, pendantKeys, refreshables)) }
                "level" -> { RewardSDK.createPendantView(
                    LevelPendantConfig(activity, v_2.a(33.0f), PendantStyle.DARK, enterFrom, BootSettingsManager.spSettings.rewardAdPreloadConfig.walletEnable),
                    LevelPendantCallback(pendants, remaining, callback, pendantKeys, refreshables)) }
                "exp_video_total" -> { RewardSDK.createPendantView(
                    LevelUpPendantConfig(activity, BootSettingsManager.spSettings.pendantConfig.isStyleUpdateEnabled(), enterFrom),
                    LevelUpPendantCallback(pendants, refreshables, remaining, callback, pendantKeys)) }
                "wx_video_total" -> { RewardSDK.createPendantView(
                    WxPendantConfig(activity, BootSettingsManager.spSettings.pendantConfig.isStyleUpdateEnabled(), enterFrom, BootSettingsManager.spSettings.rewardAdPreloadConfig.wxEnable),
                    WxPendantCallback(pendants, refreshables, remaining, callback, pendantKeys)) }
                "sign_in" -> { RewardSDK.createPendantView(
                    PendantConfig(activity),
                    SignInPendantCallback(pendants, remaining, callback, pendantKeys, refreshables)) }
                "sp_cash_sign_in" -> { RewardSDK.createPendantView(
                    CashSignInPendantConfig(activity, BootSettingsManager.spSettings.rewardAdPreloadConfig.cashSigninEnable),
                    CashSignInPendantCallback(pendants, remaining, callback, pendantKeys, refreshables)) }
                "timer_redpack" -> { RewardSDK.createPendantView(
                    TimerPendantConfig(activity, BootSettingsManager.spSettings.pendantConfig.isStyleUpdateEnabled(), BootSettingsManager.spSettings.rewardAdPreloadConfig.timerEnable, BootSettingsManager.spSettings.pendantConfig.isFrequencyControlEnabled(), BootSettingsManager.spSettings.pendantConfig.getTimerDuration()),
                    TimerPendantCallback(pendants, remaining, callback, pendantKeys, refreshables)) }
                else -> { onComplete() }
            }
        }
    }

    /**
     * Asks the page_settings endpoint for one page's widget task keys and reports exactly once. It
     * calls onLoaded with the keys, or onEmpty on an empty body, invalid JSON, an unsuccessful
     * result, missing data or a missing widget_task_keys array. The method returns at once and the
     * request runs inside ThreadPlus.submitRunnable.
     */
    fun requestTaskKeys(taskKey: String, callback: PreloadCallback) {
        val body = JSONObject()
        body.put("page_key", taskKey)
        ThreadPlus.submitRunnable(Runnable {
            // Every failure path posts onEmpty through runInUIThread, the same route onLoaded
            // takes.
            fun notifyEmpty() { ThreadPlus.runInUIThread { callback.onEmpty() } }
            val response = NetworkClient.request(20480, NetworkClient.buildUrl("/sp/api/init/page_settings"), body, null)
            if (response.content.isEmpty()) {
                notifyEmpty()
                // The labelled return leaves only the Runnable; requestTaskKeys has already
                // returned by then.
                return@Runnable
            }
            // A body that is not a JSON object leads to onEmpty, so no JSONException escapes the
            // runnable.
            val json = try { JSONObject(response.content) } catch (e: JSONException) { notifyEmpty(); return@Runnable }
            val result = ApiResult.parse(json)
            if (result.isSuccess()) {
                val data = result.data()
                if (data != null) {
                    // optJSONArray returns null both when the key is absent and when its value is
                    // not an array, and both cases lead to onEmpty.
                    val keysArray = data.optJSONArray("widget_task_keys")
                    if (keysArray != null) {
                        // The array is converted to strings later, inside deliverTaskKeys on the
                        // UI thread.
                        ThreadPlus.runInUIThread { deliverTaskKeys(keysArray, callback) }
                    } else {
                        notifyEmpty()
                    }
                } else {
                    notifyEmpty()
                }
            } else {
                notifyEmpty()
            }
        })
    }

    /**
     * Copies the array into a list in the same order. Each element is cast to String, so a
     * non-string element throws a ClassCastException there instead of being skipped. An empty
     * array gives onLoaded with an empty list, not onEmpty.
     */
    private fun deliverTaskKeys(array: JSONArray, callback: PreloadCallback) {
        val keys = mutableListOf<String>()
        for (i in 0 until array.length()) {
            keys.add(array.get(i) as String)
        }
        callback.onLoaded(keys)
    }

    /**
     * Success stores the view under wallet and failure stores nothing. Both lower the shared
     * counter, so a failed pendant still lets the batch complete. The wallet view is not added to
     * refreshables.
     */
    class WalletPendantCallback(
        private val pendants: MutableMap<String, IPendantView>,
        private val remaining: Ref.IntRef,
        private val callback: PendantRefreshCallback,
        private val pendantKeys: List<String>,
        private val refreshables: MutableList<IRefreshable>
    ) : IPendantViewCreatedCallback<IWalletPendantView> {

        override fun onSuccess(pendantView: IWalletPendantView) {
            pendants["wallet"] = pendantView
            remaining.element -= 1
            if (remaining.element == 0) {
                callback.refreshPendants(filterViews(pendantKeys, pendants), refreshables)
            }
        }

        /**
         * errCode and errMsg are not used; a failure only counts toward completion.
         */
        override fun onFailed(errCode: Int, errMsg: String?) {
            remaining.element -= 1
            if (remaining.element == 0) {
                callback.refreshPendants(filterViews(pendantKeys, pendants), refreshables)
            }
        }

    }

    /**
     * Counts the same way as WalletPendantCallback and stores its view under level. The view is
     * not added to refreshables.
     */
    class LevelPendantCallback(
        private val pendants: MutableMap<String, IPendantView>,
        private val remaining: Ref.IntRef,
        private val callback: PendantRefreshCallback,
        private val pendantKeys: List<String>,
        private val refreshables: MutableList<IRefreshable>
    ) : IPendantViewCreatedCallback<ILevelPendantView> {

        override fun onSuccess(pendantView: ILevelPendantView) {
            pendants["level"] = pendantView
            remaining.element -= 1
            if (remaining.element == 0) {
                callback.refreshPendants(filterViews(pendantKeys, pendants), refreshables)
            }
        }

        override fun onFailed(errCode: Int, errMsg: String?) {
            remaining.element -= 1
            if (remaining.element == 0) {
                callback.refreshPendants(filterViews(pendantKeys, pendants), refreshables)
            }
        }

    }

    /**
     * Stores its view under exp_video_total and also adds it to refreshables. The parameter order
     * puts refreshables second, unlike the wallet-style callbacks, and the call in loadPendants
     * passes them in that order.
     */
    class LevelUpPendantCallback(
        private val pendants: MutableMap<String, IPendantView>,
        private val refreshables: MutableList<IRefreshable>,
        private val remaining: Ref.IntRef,
        private val callback: PendantRefreshCallback,
        private val pendantKeys: List<String>
    ) : IPendantViewCreatedCallback<ILevelUpPendant> {

        override fun onSuccess(pendantView: ILevelUpPendant) {
            pendants["exp_video_total"] = pendantView
            // Added before the decrement, so the list handed over on completion already holds this
            // view when it is the last pendant.
            refreshables.add(pendantView)
            remaining.element -= 1
            if (remaining.element == 0) {
                callback.refreshPendants(filterViews(pendantKeys, pendants), refreshables)
            }
        }

        override fun onFailed(errCode: Int, errMsg: String?) {
            remaining.element -= 1
            if (remaining.element == 0) {
                callback.refreshPendants(filterViews(pendantKeys, pendants), refreshables)
            }
        }

    }

    /**
     * Mirrors LevelUpPendantCallback for wx_video_total, including the refreshables entry and the
     * parameter order.
     */
    class WxPendantCallback(
        private val pendants: MutableMap<String, IPendantView>,
        private val refreshables: MutableList<IRefreshable>,
        private val remaining: Ref.IntRef,
        private val callback: PendantRefreshCallback,
        private val pendantKeys: List<String>
    ) : IPendantViewCreatedCallback<IWxPendant> {

        override fun onSuccess(pendantView: IWxPendant) {
            pendants["wx_video_total"] = pendantView
            refreshables.add(pendantView)
            remaining.element -= 1
            if (remaining.element == 0) {
                callback.refreshPendants(filterViews(pendantKeys, pendants), refreshables)
            }

        }

        override fun onFailed(errCode: Int, errMsg: String?) {
            remaining.element -= 1
            if (remaining.element == 0) {
                callback.refreshPendants(filterViews(pendantKeys, pendants), refreshables)
            }
        }

    }

    /**
     * Stores its view under sign_in and then attaches an event listener to it.
     */
    class SignInPendantCallback(
        private val pendants: MutableMap<String, IPendantView>,
        private val remaining: Ref.IntRef,
        private val callback: PendantRefreshCallback,
        private val pendantKeys: List<String>,
        private val refreshables: MutableList<IRefreshable>
    ) : IPendantViewCreatedCallback<ISigninPendantView> {

        /**
         * Its onEvent has an empty body, so every event is ignored.
         */
        inner class SignInEventListener : IEventListener {
            override fun onEvent(key: String, params: Map<String, String>?) {
            }
        }

        override fun onSuccess(pendantView: ISigninPendantView) {
            pendants["sign_in"] = pendantView
            remaining.element -= 1
            if (remaining.element == 0) {
                callback.refreshPendants(filterViews(pendantKeys, pendants), refreshables)
            }
            // Runs after the completion check, so when this is the last pendant, refreshPendants
            // receives the view before its listener is attached.
            pendantView.registerEventListener(SignInEventListener())
        }

        override fun onFailed(errCode: Int, errMsg: String?) {
            remaining.element -= 1
            if (remaining.element == 0) {
                callback.refreshPendants(filterViews(pendantKeys, pendants), refreshables)
            }
        }

    }

    /**
     * Counts the same way as WalletPendantCallback and stores its view under sp_cash_sign_in.
     */
    class CashSignInPendantCallback(
        private val pendants: MutableMap<String, IPendantView>,
        private val remaining: Ref.IntRef,
        private val callback: PendantRefreshCallback,
        private val pendantKeys: List<String>,
        private val refreshables: MutableList<IRefreshable>
    ) : IPendantViewCreatedCallback<ICashSignInPendantView> {

        override fun onSuccess(pendantView: ICashSignInPendantView) {
            pendants["sp_cash_sign_in"] = pendantView
            remaining.element -= 1
            if (remaining.element == 0) {
                callback.refreshPendants(filterViews(pendantKeys, pendants), refreshables)
            }
        }

        override fun onFailed(errCode: Int, errMsg: String?) {
            remaining.element -= 1
            if (remaining.element == 0) {
                callback.refreshPendants(filterViews(pendantKeys, pendants), refreshables)
            }
        }

    }

    /**
     * Counts the same way as WalletPendantCallback and stores its view under timer_redpack. The
     * timer's duration and frequency values were already passed in through its config.
     */
    class TimerPendantCallback(
        private val pendants: MutableMap<String, IPendantView>,
        private val remaining: Ref.IntRef,
        private val callback: PendantRefreshCallback,
        private val pendantKeys: List<String>,
        private val refreshables: MutableList<IRefreshable>
    ) : IPendantViewCreatedCallback<ITimerPendantView> {

        override fun onSuccess(pendantView: ITimerPendantView) {
            pendants["timer_redpack"] = pendantView
            remaining.element -= 1
            if (remaining.element == 0) {
                callback.refreshPendants(filterViews(pendantKeys, pendants), refreshables)
            }
        }

        override fun onFailed(errCode: Int, errMsg: String?) {
            remaining.element -= 1
            if (remaining.element == 0) {
                callback.refreshPendants(filterViews(pendantKeys, pendants), refreshables)
            }
        }

    }
}
