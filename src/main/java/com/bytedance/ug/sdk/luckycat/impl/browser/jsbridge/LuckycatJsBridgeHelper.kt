/*
 * Wires a WebView to a fixed catalogue of native bridge methods and page events, and forwards page
 * lifecycle changes to the page. The primary constructor builds one shared browser config from the
 * local method and event sets and registers it under four host keys. When the host calls
 * onWebViewCreated with a URL, the configs matching it are merged and the bridge is registered for
 * the WebView, and the user agent string gets each config's suffix. onResume and onPause send
 * visibility events through JsBridge and settle any pending login callback. onWebViewDestroyed
 * undoes the registration.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge

import android.content.Context
import android.support.annotation.Keep
import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.api.IBrowserService
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.impl.browser.BrowserConfigRegistry
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.bridge.ApplyPermissionMethod
import com.alralin.nounsdk.proguard.bridge.AlipayAuthMethod
import com.alralin.nounsdk.proguard.bridge.AuthAlipayMethod
import com.alralin.nounsdk.proguard.bridge.AuthWXMethod
import com.alralin.nounsdk.proguard.bridge.AuthWechatPayMethod
import com.alralin.nounsdk.proguard.bridge.AwardToastMethod
import com.alralin.nounsdk.proguard.bridge.BroadcastMethod
import com.alralin.nounsdk.proguard.bridge.CanIUseMethod
import com.alralin.nounsdk.proguard.bridge.CheckPermissionMethod
import com.alralin.nounsdk.proguard.bridge.CheckSupportShortcutMethod
import com.alralin.nounsdk.proguard.bridge.CloseViewMethod
import com.alralin.nounsdk.proguard.bridge.CommonCallMethod
import com.alralin.nounsdk.proguard.bridge.CopyTextMethod
import com.alralin.nounsdk.proguard.bridge.CreatePageShortcutMethod
import com.alralin.nounsdk.proguard.bridge.ExpResPopupMethod
import com.alralin.nounsdk.proguard.bridge.GetAppInfoMethod
import com.alralin.nounsdk.proguard.bridge.GetDebugInfosMethod
import com.alralin.nounsdk.proguard.bridge.GetGeckoInfoMethod
import com.alralin.nounsdk.proguard.bridge.GetInviteInfoMethod
import com.alralin.nounsdk.proguard.bridge.GetStepCountMethod
import com.alralin.nounsdk.proguard.bridge.GetTaskInfoMethod
import com.alralin.nounsdk.proguard.bridge.GetUserInfoMethod
import com.alralin.nounsdk.proguard.bridge.GotoAlipayDownloadPageMethod
import com.alralin.nounsdk.proguard.bridge.HideLoadingMethod
import com.alralin.nounsdk.proguard.bridge.IsAliPaySupportMethod
import com.alralin.nounsdk.proguard.bridge.IsNeedPrivacyPolicyMethod
import com.alralin.nounsdk.proguard.bridge.IsStepCountSupportMethod
import com.alralin.nounsdk.proguard.bridge.LoadRewardVideoAdMethod
import jsbridge.login.LoginMethod
import com.alralin.nounsdk.proguard.bridge.LuckyCatIsLoginMethod
import com.alralin.nounsdk.proguard.bridge.OpenPageMethod
import com.alralin.nounsdk.proguard.bridge.OpenSchemaMethod
import com.alralin.nounsdk.proguard.bridge.OpenThirdPageMethod
import com.alralin.nounsdk.proguard.bridge.OpenTreasureBoxMethod
import com.alralin.nounsdk.proguard.bridge.PreloadAdMethod
import com.alralin.nounsdk.proguard.bridge.RegisterStepListenerMethod
import com.alralin.nounsdk.proguard.bridge.ReloadMethod
import com.alralin.nounsdk.proguard.bridge.ReportEventMethod
import com.alralin.nounsdk.proguard.bridge.RequestPayMethod
import com.alralin.nounsdk.proguard.bridge.SdkDebugInfoMethod
import com.alralin.nounsdk.proguard.bridge.SecReportMethod
import com.alralin.nounsdk.proguard.bridge.SendEventMethod
import com.alralin.nounsdk.proguard.bridge.ShowBannerAdMethod
import com.alralin.nounsdk.proguard.bridge.ShowDialogMethod
import com.alralin.nounsdk.proguard.bridge.ShowIconToastMethod
import com.alralin.nounsdk.proguard.bridge.ShowLoadingMethod
import com.alralin.nounsdk.proguard.bridge.ShowLotteryPopupMethod
import com.alralin.nounsdk.proguard.bridge.ShowRewardVideoAdMethod
import com.alralin.nounsdk.proguard.bridge.ShowScreenAdMethod
import com.alralin.nounsdk.proguard.bridge.ShowSignInMethod
import com.alralin.nounsdk.proguard.bridge.ShowRedPacketMethod
import com.alralin.nounsdk.proguard.bridge.ShowTaskPopupMethod
import com.alralin.nounsdk.proguard.bridge.StartGyroscopeMethod
import com.alralin.nounsdk.proguard.bridge.StopGyroscopeMethod
import com.alralin.nounsdk.proguard.bridge.ToastMethod
import com.alralin.nounsdk.proguard.bridge.TryInitPedometerSdkMethod
import com.alralin.nounsdk.proguard.bridge.UpdateCalendarEventMethod
import com.alralin.nounsdk.proguard.bridge.VibrateMethod
import com.alralin.nounsdk.proguard.bridge.WebPageReadyMethod
import com.alralin.nounsdk.proguard.bridge.ZlinkMethod
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager
import unnamed.AddEventListenerMethod
import unnamed.FetchMethod
import unnamed.GetContainerInfoMethod
import unnamed.GetStorageMethod
import unnamed.RemoveEventListenerMethod
import unnamed.RemoveStorageMethod
import unnamed.RequestMethod
import unnamed.SendLogMethod
import unnamed.SetStorageMethod
import unnamed.ShowModalMethod
import org.json.JSONException
import org.json.JSONObject

@Keep
public class LuckycatJsBridgeHelper {

    val context: Context
    val webview: WebView
    val viewListener: IViewListener
    /**
     * Starts false, so an onPause that comes before any onResume sends no event; only onResume
     * sets it true and only onPause clears it.
     */
    private var mPageActive = false

    /**
     * Paired with mPendingLoginMethod: checkPendingLogin answers the callback only when both are
     * non-null, and clears both on every run.
     */
    var mPendingLoginBridgeContext: XBridgeMethod.Callback? = null
    var mPendingLoginMethod: XCoreBridgeMethod? = null
    /**
     * Set only by the four-argument constructor; when null, onWebViewCreated builds a fresh
     * XContextProviderFactory on each call.
     */
    private var xFactory: XContextProviderFactory? = null

    constructor(
        context: Context,
        webview: WebView,
        viewListener: IViewListener
    ) {
        // These three must be assigned before the config work below, since onWebViewCreated and
        // the event senders read them later.
        this.context = context
        this.webview = webview
        this.viewListener = viewListener

        //注册js插件
        var methods: Set<Class<out XBridgeMethod>> = getLuckycatMethods()
        // The event and method sets are HashSets, so a name or class added twice counts once and
        // no order is kept.
        var events: Set<String> = getLuckycatEvents()
        var methodNamespace: String = "alralin"
        // The common headers from LuckyCatConfigManager are read once, at construction, and stored
        // in the config as t2Host; later changes to the headers do not reach this config.
        var t2Host = LuckyCatConfigManager.getInstance().commonHeaders
        var commonBrowserConfig = IBrowserService.BrowserConfig(
            methods,
            events,
            methodNamespace,
            t2Host
        );

        // The same config object goes under each of the four host keys, and every new instance
        // registers it again; onWebViewCreated later looks configs up by URL.
        BrowserConfigRegistry.addConfig(
            "reward-api.rewards.example",
            commonBrowserConfig
        )
        BrowserConfigRegistry.addConfig(
            "test-reward-api.internal.example",
            commonBrowserConfig
        )
        BrowserConfigRegistry.addConfig(
            "test-sp-api.internal.example",
            commonBrowserConfig
        )
        BrowserConfigRegistry.addConfig(
            "sp-api.partner.example",
            commonBrowserConfig
        )
    }

    /**
     * Delegates to the primary constructor first, so the host configs are registered before
     * xFactory is stored; xFactory is only read later, in onWebViewCreated.
     */
    constructor (
        context: Context,
        webview: WebView,
        viewListener: IViewListener,
        xFactory: XContextProviderFactory
    ) : this(context, webview, viewListener) {
        this.xFactory = xFactory
    }

    /**
     * Called on each onResume. Traced: logged in with both fields set gives onSuccess with an
     * empty map and "success", then mPendingLoginMethod is nulled so the failure branch below is
     * skipped. Not logged in with both set gives onFailure with code 0, "cancel" and the empty
     * data map. With only one field set, no callback runs.
     */
    private fun checkPendingLogin() {
        val data: MutableMap<String, Any> = LinkedHashMap()
        try {
            if (LuckyCatConfigManager.getInstance().isLogin()) {
                if (mPendingLoginBridgeContext != null && null != mPendingLoginMethod) {
                    mPendingLoginMethod!!.onSuccess(
                        mPendingLoginBridgeContext!!,
                        LinkedHashMap<String, Any>(),
                        "success"
                    )
                    mPendingLoginMethod = null
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Reached after a success too, but by then mPendingLoginMethod is null, so a callback is
        // never answered twice.
        if (mPendingLoginBridgeContext != null && null != mPendingLoginMethod) {
            mPendingLoginMethod!!.onFailure(mPendingLoginBridgeContext!!, 0, "cancel", data)
        }
        // Both fields are cleared on every path, so a pending login is answered by at most one
        // resume.
        mPendingLoginBridgeContext = null
        mPendingLoginMethod = null
    }

    /**
     * Builds the 14 event names passed into the shared config; onWebViewCreated merges them with
     * the events of any other config matching the URL.
     */
    private fun getLuckycatEvents(): Set<String> {
        var events = HashSet<String>()
        events.add("luckycatCurrentStepChange")
        events.add("luckycatSubscribeGeckoUpdate")
        events.add("luckycatVisible")
        events.add("luckycatInvisible")
        events.add("rewardAdVideoStatusChange")
        events.add("luckycatCloseWebviewListener")
        events.add("luckycatAttach")
        events.add("luckycatDetach")

        // The V2 visibility events below are sent by sendPageVisibilityEvent alongside
        // luckycatVisible and luckycatInvisible with the same payload.
        events.add("luckycatVisibilityChange")
        events.add("luckycatCommonEvent")
        //app切前后台监听
        events.add("luckycatAppForeground")
        events.add("luckycatAppBackground")

        events.add("luckycatVisibleV2")
        events.add("luckycatInvisibleV2")
        return events
    }

    /**
     * Collects the bridge method classes for the shared config; a class added here is only exposed
     * on pages whose URL matches one of the hosts registered in the constructor.
     */
    private fun getLuckycatMethods(): Set<Class<out XBridgeMethod>> {
        var methods = HashSet<Class<out XBridgeMethod>>()
        methods.add(
            GetAppInfoMethod::class.java
        )
        methods.add(
            WebPageReadyMethod::class.java
        )
        methods.add(
            SetStorageMethod::class.java
        )
        methods.add(
            GetStorageMethod::class.java
        )
        methods.add(
            RemoveStorageMethod::class.java
        )
        methods.add(
            RequestMethod::class.java
        )
        methods.add(
            FetchMethod::class.java
        )
        methods.add(
            GetContainerInfoMethod::class.java
        )
        methods.add(
            SendLogMethod::class.java
        )
        methods.add(
            GetUserInfoMethod::class.java
        )
        methods.add(
            ShowModalMethod::class.java
        )
        methods.add(
            LoginMethod::class.java
        )
        methods.add(
            LuckyCatIsLoginMethod::class.java
        )
        methods.add(
            OpenPageMethod::class.java
        )
        methods.add(
            OpenSchemaMethod::class.java
        )
        methods.add(
            OpenThirdPageMethod::class.java
        )
        methods.add(
            CloseViewMethod::class.java
        )
        methods.add(
            ApplyPermissionMethod::class.java
        )
        methods.add(
            CheckPermissionMethod::class.java
        )
        methods.add(
            BroadcastMethod::class.java
        )
        methods.add(
            OpenTreasureBoxMethod::class.java
        )
        methods.add(
            GetTaskInfoMethod::class.java
        )
        methods.add(
            AddEventListenerMethod::class.java
        )
        methods.add(
            RemoveEventListenerMethod::class.java
        )
        methods.add(
            IsStepCountSupportMethod::class.java
        )
        methods.add(
            RegisterStepListenerMethod::class.java
        )
        methods.add(
            TryInitPedometerSdkMethod::class.java
        )
        methods.add(
            AwardToastMethod::class.java
        )
        methods.add(
            ToastMethod::class.java
        )
        methods.add(
            AuthAlipayMethod::class.java
        )
        methods.add(
            AuthWXMethod::class.java
        )
        methods.add(
            ShowRewardVideoAdMethod::class.java
        )
        methods.add(
            LoadRewardVideoAdMethod::class.java
        )
        methods.add(
            ShowDialogMethod::class.java
        )
        methods.add(
            ShowIconToastMethod::class.java
        )
        methods.add(
            SendEventMethod::class.java
        )
        methods.add(
            CommonCallMethod::class.java
        )
        methods.add(
            RequestPayMethod::class.java
        )
        methods.add(
            IsAliPaySupportMethod::class.java
        )
        methods.add(
            AuthWechatPayMethod::class.java
        )
        methods.add(
            CheckSupportShortcutMethod::class.java
        )
        methods.add(
            CreatePageShortcutMethod::class.java
        )
        methods.add(
            UpdateCalendarEventMethod::class.java
        )
        methods.add(
            ShowScreenAdMethod::class.java
        )
        methods.add(
            ShowBannerAdMethod::class.java
        )
        methods.add(
            ReloadMethod::class.java
        )
        methods.add(
            GetDebugInfosMethod::class.java
        )
        methods.add(
            IsNeedPrivacyPolicyMethod::class.java
        )
        methods.add(
            SecReportMethod::class.java
        )
        methods.add(
            PreloadAdMethod::class.java
        )
        methods.add(
            CanIUseMethod::class.java
        )
        methods.add(
            StartGyroscopeMethod::class.java
        )
        methods.add(
            VibrateMethod::class.java
        )
        methods.add(
            GetStepCountMethod::class.java
        )
        methods.add(
            StopGyroscopeMethod::class.java
        )
        methods.add(
            ReportEventMethod::class.java
        )

        methods.add(
            SdkDebugInfoMethod::class.java
        )
        methods.add(
            GetGeckoInfoMethod::class.java
        )
        methods.add(
            CopyTextMethod::class.java
        )

        methods.add(
            ShowLoadingMethod::class.java
        )
        methods.add(
            HideLoadingMethod::class.java
        )
        methods.add(
            ZlinkMethod::class.java
        )
        methods.add(
            AlipayAuthMethod::class.java
        )
        methods.add(
            GotoAlipayDownloadPageMethod::class.java
        )
        methods.add(
            GetInviteInfoMethod::class.java
        )

        methods.add(
            ShowSignInMethod::class.java
        )
        methods.add(
            ShowRedPacketMethod::class.java
        )
        methods.add(
            ShowLotteryPopupMethod::class.java
        )
        methods.add(
            ExpResPopupMethod::class.java
        )
        methods.add(
            ShowTaskPopupMethod::class.java
        )
        return methods
    }

    /**
     * The payload starts as code 1, an empty data object and message "success"; keys in data are
     * then written at the top level and overwrite these. For example, data {"message": "x"} sends
     * message "x" with code 1.
     */
    private fun sendPageVisibilityEvent(visible: Boolean, data: Map<String, *>?) {
        try {
            val json: JSONObject = JSONObject()
            json.put("code", 1)
            json.put("data", JSONObject())
            json.put("message", "success")
            if (data != null) {
                for (key in data.keys) {
                    // JSONObject.put with a null value removes that key, so a caller entry mapped
                    // to null drops it from the payload.
                    json.put(key, data[key])
                }
            }

            val eventName: String = if (visible) "luckycatVisible" else "luckycatInvisible"
            // One JSON object is sent twice, under the v1 name and then the V2 name; an exception
            // from the first send skips the second, and the empty catch block silently discards
            // it.
            JsBridge.sendEvent(eventName, json, webview)

            //等同于luckycatVisible/luckycatInvisible
            val eventName2: String =
                if (visible) "luckycatVisibleV2" else "luckycatInvisibleV2"
            JsBridge.sendEvent(eventName2, json, webview)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Guarded by mPageActive, so two pauses in a row send one invisible event, and a pause before
     * any resume sends none.
     */
    public fun onPause() {
        if (mPageActive) {
            mPageActive = false
            sendPageVisibilityEvent(false, null)
            Logger.d("js-bridge", "page inVisible")
        }
    }

    /**
     * Not guarded: every resume sends a visible event, even when the page is already active, and
     * then settles any pending login.
     */
    public fun onResume() {
        mPageActive = true
        sendPageVisibilityEvent(true, null)
        Logger.d("js-bridge", "page visible")
        checkPendingLogin()
    }

    /**
     * Only configs that BrowserConfigRegistry returns for this URL are used; when it returns null,
     * no bridge is registered and the user agent is left unchanged.
     */
    public fun onWebViewCreated(url: String) {
        var configs: Iterable<IBrowserService.BrowserConfig>? =
            BrowserConfigRegistry.getConfigs(url)
        if (configs != null) {
            // Methods and events from all matching configs are merged into sets, so a class or
            // event shared by two configs is registered once.
            var methods = HashSet<Class<*>>()
            for (config in configs) {
                methods.addAll(config.methods)
            }
            var events = HashSet<String>()
            for (config in configs) {
                events.addAll(config.events)
                //合并所event
            }
            // Uses the injected factory when present, otherwise a new one, and registers the view
            // listener and this helper under their class keys before handing it to
            // BridgeMethodRegistry.
            BridgeMethodRegistry.register(
                context, webview, methods, events,
                (xFactory ?: XContextProviderFactory()).apply {
                    registerWeakHolder(IViewListener::class.java, viewListener)
                    // Inside apply, plain this is the factory, so the outer helper has to be named
                    // as this@LuckycatJsBridgeHelper.
                    registerWeakHolder(LuckycatJsBridgeHelper::class.java, this@LuckycatJsBridgeHelper)
                }
            )

            //增加userAgent定制
            var webSettings = webview.settings
            // Suffixes are joined with single spaces after one leading space, so configs with
            // suffixes "a" and "b" turn UA into "UA a b". This runs on each call, so calling twice
            // for the same WebView adds the suffixes twice.
            webSettings.userAgentString = webSettings.userAgentString + " " + configs.map {
                it.userAgentSuffix
            }.joinToString(" ")
        }
    }

    /**
     * Unregisters by the WebView passed in, which can be a different object from the webview field
     * set in the constructor.
     */
    public fun onWebViewDestroyed(webview: WebView) {
        BridgeMethodRegistry.unregister(webview)
    }
}
