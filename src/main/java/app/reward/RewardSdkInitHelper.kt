/*
 * Prepares the reward SDK's configuration and starts its initialization on a background thread. It
 * then connects the host app's login state, JS bridge methods, ad settings and event bus to the
 * SDK once init reports back. initReward fills debug settings from environment overrides, rebuilds
 * RedConfig around local adapters and replaces AdConfig before initRewardSdk calls RewardSDK.init.
 * When the SDK's result callback fires, setupRewardSdk syncs the account and registers listeners
 * and bridge configs, and only after that does the caller's callback run. LoginManager.userInfo is
 * the shared state that the account adapters read again on every call.
 */
package app.reward

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.widget.ImageView
import com.bytedance.pangrowth.reward.AppConfigConstants
import com.bytedance.pangrowth.reward.DpSDKClickType
import com.bytedance.pangrowth.reward.IAppConfig
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.PangrowthLoginType
import com.bytedance.pangrowth.reward.api.AbsRedPackageFunc
import com.bytedance.pangrowth.reward.api.AdConfig
import com.bytedance.pangrowth.reward.api.IPangrowthPendantClickListener
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.RedConfig
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.pangrowth.reward.api.c_2
import com.bytedance.pangrowth.reward.api.login.IAccountService
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback
import com.bytedance.ug.sdk.luckycat.api.IBrowserService
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.luckycat.api.config.CarouselAdsConfig
import com.bytedance.ug.sdk.luckycat.api.config.IExcitingAdFeedback
import com.bytedance.ug.sdk.luckycat.api.config.IExtraAdConfig
import com.bytedance.ug.sdk.luckycat.api.config.IFeedbackCallback
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.alralin.nounsdk.api.Sdk
import com.alralin.nounsdk.api.utils.NounSdkUtils
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.login.guide.GuideDialogHelper
import com.alralin.nounsdk.core.login.guide.GuideStyle
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.kt.NounAppContextHolder
import com.alralin.nounsdk.proguard.eventbus.EventCenter
import com.alralin.nounsdk.utils.NounPropertiesUtils
import com.alralin.nounsdk.proguard.bridge2.CloseMethod
import com.alralin.nounsdk.proguard.bridge2.CommonParamsMethod
import com.alralin.nounsdk.proguard.bridge2.NounEventTypeD
import com.alralin.nounsdk.proguard.bridge2.NounEventTypeE
import com.alralin.nounsdk.proguard.bridge2.NounEventTypeF
import com.alralin.nounsdk.proguard.bridge2.NounSetSwitchMethod
import bridge.DramaDetailAutoConsumeMethod
import bridge.DramaDrawerEndEventMethod
import bridge.DramaUnlockIAAMethod
import bridge.NounRouteDispatcher
import bridge.NounRouteRegistry
import bridge.PurchaseMethod
import jsbridge.login.IsLoginMethod
import jsbridge.login.LoginMethod
import jsbridge.login.LogoutMethod
import jsbridge.login.OpenSchemaMethod
import app.settings.BootSettingsManager
import app.settings.CarouselAdsConfig as CarouselAdsConfig2
import login.LoginCallback
import login.LoginManager
import login.LoginStateListener
import app.user.UserInfo2
import feedback.AdFeedbackReporter
import events.DramaPageEvent
import event.RewardQueryEvent
import environment.PpeEnvironmentConfig
import dialog.TipDialog
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.HashSet

/**
 * SDK初始化辅助类
 */
object RewardSdkInitHelper {

    /**
     * Mutates rewardConfig in place, replacing both its redConfig and its adConfig. It returns
     * right away while init continues on a new thread, so the caller learns the outcome only
     * through callback.
     */
    fun initReward(application: Application, rewardConfig: RewardConfig, callback: IRewardInitCallback) {
        // Taken once here and passed along, so both elapsed-time log lines measure from the start
        // of initReward.
        val start = SystemClock.elapsedRealtime()
        // When the caller supplied no RedConfig, a default one is built and stored back, so the
        // reads below always have an object.
        val redConfig = rewardConfig.redConfig ?: RedConfig.Builder().build().apply {
            rewardConfig.redConfig = this
        }
        // A fresh map is attached when none exists, so the entries written below reach the rebuilt
        // RedConfig through redConfig.debugSettings.
        val debugSettings: MutableMap<String, Any> = redConfig.debugSettings ?: hashMapOf<String, Any>().also {
            redConfig.debugSettings = it
        }
        debugSettings["noun_sdk_is_plugin"] = NounSdkUtils.isRunningPlugin()

        try {
            // The environment value wins, and the stored "reward_ppe" property is read only when
            // it is empty. Example: env "" and property "abc" give ppe_header "abc" and ppe true;
            // if both are empty, no keys are added.
            val ppe = PpeEnvironmentConfig.getRewardPpeEnv().takeIf { it.isNotEmpty() }
            ppe?.let {
                debugSettings["ppe_header"] = it
                debugSettings["ppe"] = true
            }
            if (ppe == null) {
                NounPropertiesUtils.inst(NounAppContextHolder.context)
                    .getString("reward_ppe", "")
                    .takeIf { !it.isNullOrEmpty() }
                    ?.let {
                        debugSettings["ppe_header"] = it
                        debugSettings["ppe"] = true
                    }
            }
            // The frontend override follows the same precedence on its own and writes
            // feppe_header; either override sets ppe to true.
            val fePpe = PpeEnvironmentConfig.getRewardFePpeEnv().takeIf { it.isNotEmpty() }
            fePpe?.let {
                debugSettings["feppe_header"] = it
                debugSettings["ppe"] = true
            }
            if (fePpe == null) {
                NounPropertiesUtils.inst(NounAppContextHolder.context)
                    .getString("reward_feppe", "")
                    .takeIf { !it.isNullOrEmpty() }
                    ?.let {
                        debugSettings["feppe_header"] = it
                        debugSettings["ppe"] = true
                    }
            }
        } catch (t: Throwable) {
            // PPE debug settings are optional, failures are ignored
        }


        // Wraps the caller's config so that its catFunction hooks stay reachable after
        // rewardConfig.redConfig is replaced below.
        val redCatCompat = RedPackageFunction(redConfig)


        // Copies the caller's fields and substitutes local adapters for the account service,
        // red-package function, image loader and UI config. appConfig is passed twice, first the
        // caller's and then RewardAppConfig.
        rewardConfig.redConfig = RedConfig.Builder()
            .redPacketConfig(redConfig.redPacketConfig)
            .appConfig(redConfig.appConfig)
            .privacyConfig(redConfig.privacyConfig)
            .redPackageFunction(redCatCompat)
            .setLuckyCatCommonAdConfig(redConfig.luckyCatCommonAdConfig)
            .accountService(
                accountService2()
            )
            .isNeedPrecreate(redConfig.isNeedPrecreate())
            .setLuckyCatImageLoader { uri, view ->
                loadImage(application, uri, view)
            }
            .setPushCallback(redConfig.pushCallback)
            .debugSettings(redConfig.debugSettings)
            .setUIConfig(TipDialogHolder())
            .appConfig(RewardAppConfig())
            .build()

        // Built from scratch, so nothing from a caller-supplied AdConfig is carried over.
        rewardConfig.adConfig = AdConfig.Builder()
            .isMediationSdk(true)
            .useMediation(true)
            .setExtraAdConfig(ExtraAdConfigProvider())
            .build()


        // The init runs on a newly started plain thread so that initReward does not block its
        // caller.
        Thread {
            initRewardSdk(rewardConfig, application, start, callback)
        }.start()
    }

    
    /**
     * setupRewardSdk runs inside the result callback before the caller is told, whether success is
     * true or false. Listeners and bridge configs are therefore registered even when init fails.
     */
    private fun initRewardSdk(
        rewardConfig: RewardConfig,
        application: Application,
        start: Long,
        rewardInitCallback: IRewardInitCallback,
    ) {
        RewardSDK.init(rewardConfig, application.applicationContext, object : IRewardInitCallback {
            override fun onInitResult(success: Boolean) {
                NounLogger.d("RewardSDKInitHelper", "onInitResult: $success")
                val cost = SystemClock.elapsedRealtime() - start
                NounLogger.d("RewardSDKInitHelper", "init cost total: $cost")
                setupRewardSdk(application)
                rewardInitCallback.onInitResult(success)
            }
        })
        // This measures only until RewardSDK.init returns, which can come before the callback's
        // total figure.
        val cost = SystemClock.elapsedRealtime() - start
        NounLogger.d("RewardSDKInitHelper", "init cost: $cost")
    }




    
    private fun accountService2(): IAccountService {
        return AccountService()
    }

    /**
     * Connects SDK login requests to LoginManager. Only the first login overload does any work.
     */
    private class AccountService : IAccountService {
        override fun login(
            context: Context,
            extra: Map<String, String>?,
            redCallback: IRedLoginCallback?
        ) {
            // With no logged-in user, the guide dialog is shown. context must be an Activity,
            // because the cast throws otherwise. The result reaches redCallback through
            // LoginCallbackAdapter.
            if (LoginManager.userInfo == null) {
                GuideDialogHelper.show(
                    context as Activity, GuideStyle.WITHDRAW, LoginCallbackAdapter(
                        RedLoginCallback = redCallback
                    ), description = "reward"
                )
            } else {
                // An already logged-in user is answered at once from the stored user info. openId
                // must be non-null because of !!, while avatar and nickname fall back to "".
                if (redCallback != null) {
                    val account = PangrowthAccount()
                    account.isLogin = true
                    account.userId = LoginManager.userInfo?.openId!!
                    account.avatarUrl = LoginManager.userInfo?.avatar ?: ""
                    account.nickName = LoginManager.userInfo?.nickName ?: ""
                    redCallback.onSuccess(account)
                }
                // The access token is passed even when redCallback is null, and both id arguments
                // are empty strings.
                RewardSDK.transmitWxTokenToSDK(
                    "",
                    "",
                    LoginManager.userInfo?.accessToken
                )
            }
        }

        /**
         * This overload and handleMicroGameActivityLoginResult both return false without acting.
         */
        override fun login(
            context: Context?,
            type: PangrowthLoginType?,
            params: HashMap<String, Any>?
        ): Boolean {
            return false
        }

        override fun handleMicroGameActivityLoginResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ): Boolean {
            return false
        }

        /**
         * Converts a LoginManager result into the SDK callback. With a null SDK callback, success
         * does nothing; any error maps to onFailed and drops its code and message.
         */
        class LoginCallbackAdapter(private val RedLoginCallback: IRedLoginCallback?) : LoginCallback {
            override fun onSuccess(userInfo: UserInfo2) {
                if (RedLoginCallback != null) {
                    val account = PangrowthAccount()
                    account.isLogin = true
                    // Unlike the already-logged-in path, avatar and nickName are copied here
                    // without "" defaults.
                    account.userId = userInfo.openId!!
                    account.avatarUrl = userInfo.avatar
                    account.nickName = userInfo.nickName
                    RedLoginCallback.onSuccess(account)
                }
            }

            override fun onError(code: Int, msg: String) {
                RedLoginCallback?.onFailed()
            }
        }
    }

    /**
     * Loads with the application context, so the request does not hold a reference to an Activity
     * context.
     */
    private fun loadImage(application: Application, imgUrl: String, view: ImageView) {
        ImageLoader.with(application.applicationContext).load(imgUrl).into(view)
    }

    /**
     * Each override defers to the caller's catFunction when it is present, and otherwise to the
     * AbsRedPackageFunc defaults.
     */
    private class RedPackageFunction(private val redConfig: RedConfig) : AbsRedPackageFunc() {
        override fun clickMicroAppButton(context: Context?, openSchema: String?) {
            redConfig.catFunction?.clickMicroAppButton(context, openSchema)
                ?: super.clickMicroAppButton(context, openSchema)
        }

        override fun openSchema(context: Context?, schema: String?): Boolean {
            return redConfig.catFunction?.openSchema(context, schema)
                ?: super.openSchema(context, schema)
        }

        override fun pendantClickListenerProvider(): IPangrowthPendantClickListener {
            if (redConfig.catFunction != null) {
                return redConfig.catFunction.pendantClickListenerProvider()
            }
            return super.pendantClickListenerProvider()
        }

        override fun clickDPButton(
            context: Context?,
            type: DpSDKClickType?,
            extra: MutableMap<String, String>?
        ) {
            // DRAMA clicks never reach catFunction or super; they are only posted as a
            // DramaPageEvent on EventCenter.
            if (type == DpSDKClickType.DRAMA) {
                EventCenter.getInstance().post(DramaPageEvent())
                return
            }
            return redConfig.catFunction?.clickDPButton(context, type, extra)
                ?: super.clickDPButton(context, type, extra)
        }
    }

    
    /**
     * The order here is task listener, account sync, login listener, bridge configs, then
     * reward-query listener.
     */
    private fun setupRewardSdk(context: Context) {
        val sdk = RewardSDK
        sdk.registerTaskRewardListener(TaskRewardLogger())
        val loginManager = LoginManager
        // A user who logged in before init finished is pushed to the SDK now; later changes arrive
        // through AccountStateUpdater.
        loginManager.userInfo?.let {
            val account = PangrowthAccount()
            account.isLogin = true
            account.userId = loginManager.userInfo?.openId!!
            account.avatarUrl = loginManager.userInfo?.avatar ?: ""
            account.nickName = loginManager.userInfo?.nickName ?: ""
            sdk.updateAccount(account)
            val weChatOpenId = ""
            val weChatUnionId = ""
            sdk.transmitWxTokenToSDK(weChatOpenId, weChatUnionId, loginManager.userInfo?.accessToken)
        }
        // Every call of setupRewardSdk adds a new listener instance.
        loginManager.addLoginStateListener(AccountStateUpdater())

        // These bridge method classes make up the enabled set in the browser config shared by all
        // the hosts registered below.
        val enabledJSBJavaMethods: HashSet<Class<*>> = hashSetOf<Class<*>>().also {
            it.add(LogoutMethod::class.java)
            it.add(IsLoginMethod::class.java)
            it.add(CloseMethod::class.java)
            it.add(CommonParamsMethod::class.java)
            it.add(OpenSchemaMethod::class.java)
            it.add(NounEventTypeF::class.java)
            it.add(NounEventTypeE::class.java)
            it.add(NounEventTypeD::class.java)
            it.add(NounSetSwitchMethod::class.java)
            it.add(LoginMethod::class.java)
            it.add(NounRouteDispatcher::class.java)
            it.add(PurchaseMethod::class.java)
            it.add(NounRouteRegistry::class.java)
            it.add(DramaDrawerEndEventMethod::class.java)
            it.add(DramaDetailAutoConsumeMethod::class.java)
            it.add(DramaUnlockIAAMethod::class.java)
        }

        // These event tags go into the same browser config as its pass-through set.
        val passThroughEventTags: HashSet<String> = hashSetOf<String>().also { set ->
            set.add("nounLoginStatusChange")
            set.add("nounRewardChange")
        }
        // The noun frontend override is written first and the reward one second, and both write
        // x-tt-env-fe, so reward's value wins when both exist. Example: noun "n1" and reward "r1"
        // give x-tt-env-fe "r1" and x-use-ppe "1"; with neither, headers stay empty.
        val headers = hashMapOf<String, String>()
        val nounFePpe = PpeEnvironmentConfig.getNounFePpeEnv().takeIf { it.isNotEmpty() }
        nounFePpe?.let {
            headers["x-use-ppe"] = "1"
            headers["x-tt-env-fe"] = it.toString()
        }
        if (nounFePpe == null) {
            NounPropertiesUtils.inst(NounAppContextHolder.context)
                .getString("noun_feppe", "")
                .takeIf { !it.isNullOrEmpty() }
                ?.let {
                    headers["x-tt-env-fe"] = it.toString()
                    headers["x-use-ppe"] = "1"
                }
        }
        // This uses the same env value and "reward_feppe" property that set feppe_header in
        // initReward.
        val rewardFePpe = PpeEnvironmentConfig.getRewardFePpeEnv().takeIf { it.isNotEmpty() }
        rewardFePpe?.let {
            headers["x-use-ppe"] = "1"
            headers["x-tt-env-fe"] = it.toString()
        }
        if (rewardFePpe == null) {
            NounPropertiesUtils.inst(NounAppContextHolder.context)
                .getString("reward_feppe", "")
                .takeIf { !it.isNullOrEmpty() }
                ?.let {
                    headers["x-tt-env-fe"] = it
                    headers["x-use-ppe"] = "1"
                }
        }
        // One config object is shared by every host; its "drama" tag matches
        // RewardAppConfig.getEventTag.
        val browserConfig = IBrowserService.BrowserConfig(
            enabledJSBJavaMethods,
            passThroughEventTags,
            "drama",
            headers
        )
        // the same bridge config is registered for every reward host
        sdk.browserService()?.registerBrowserConfig("staging-a.vendor.example", browserConfig)
        // browserService() is looked up on each call, and a null result skips that host's
        // registration without error.
        sdk.browserService()?.registerBrowserConfig("a.vendor.example", browserConfig)
        sdk.browserService()?.registerBrowserConfig("a.partner.example", browserConfig)
        sdk.browserService()?.registerBrowserConfig("staging-a.partner.example", browserConfig)
        sdk.browserService()?.registerBrowserConfig("b.platform.example", browserConfig)
        sdk.browserService()?.registerBrowserConfig("staging-b.vendor.example", browserConfig)

        // Each reward query is republished as a RewardQueryEvent, so other components can react
        // through EventCenter without holding the SDK.
        sdk.registerRewardQueryListener {
            val instance: EventCenter = EventCenter.getInstance()
            instance.post(RewardQueryEvent(it))
        }

    }

    /**
     * Reads BootSettingsManager's cached config each time the SDK asks, so the next call picks up
     * updated settings.
     */
    private class ExtraAdConfigProvider : IExtraAdConfig {
        override fun getCarouselAdsConfig(): CarouselAdsConfig {
            val adsConfig = BootSettingsManager.cachedConfig.appConfig.carouselAdsConfig
            return CarouselAdsConfig(adsConfig.isCarouselAdsEnable,
                adsConfig.adInterval,
                adsConfig.totalPlayTimes,
                adsConfig.playStyle,
                adsConfig.playTime,
                adsConfig.maxAdCount,
                adsConfig.rewardAmount,
                CarouselAdFeedback(adsConfig), adsConfig.isFirstEnable, adsConfig.adId
            )
        }

        /**
         * Keeps the app-side carousel config so that reports can include its play settings.
         */
        private class CarouselAdFeedback(private val adsConfig: CarouselAdsConfig2) : IExcitingAdFeedback {
            override fun realTimeExcitingAdFeedback(
                duration: Long,
                isRewardSuccess: Boolean,
                lastAdDuration: Long,
                adCnt: Int,
                adType: Int,
                adId: String,
                callback: IFeedbackCallback
            ) {
                val data = JSONObject()
                data.put("duration", duration)
                data.put("is_reward_success", isRewardSuccess)
                data.put("last_ad_duration", lastAdDuration)
                data.put("ad_count", adCnt)
                data.put("ad_type", adType)
                data.put("ad_id", adId)
                // Type 99 adds three fields from adsConfig; every other type sends only the six
                // basic fields.
                if (adType == 99) {
                    data.put("total_play_times", adsConfig.totalPlayTimes)
                    data.put("play_style", adsConfig.playStyle)
                    data.put("play_time", adsConfig.playTime)
                }
                // The callback is handed on with the data, so answering the SDK is left to
                // AdFeedbackReporter.
                AdFeedbackReporter.report("carousel_ads", data, callback)
            }
        }
    }


    /**
     * Only logs each task reward; it takes no other action.
     */
    private class TaskRewardLogger : ITaskRewardListener {
        override fun onTaskReward(taskReward: TaskReward) {
            NounLogger.d("RewardSDKInitHelper", "onTaskReward: $taskReward")
        }
    }


    /**
     * The logined flag is ignored and LoginManager.userInfo decides the state. A null user sends
     * an account with only isLogin false set.
     */
    private class AccountStateUpdater : LoginStateListener {
        override fun onLoginStateChanged(logined: Boolean) {
            if (LoginManager.userInfo != null) {
                val pangAccount = PangrowthAccount()
                pangAccount.isLogin = true
                pangAccount.userId = LoginManager.userInfo?.openId!!
                pangAccount.avatarUrl = LoginManager.userInfo?.avatar ?: ""
                pangAccount.nickName = LoginManager.userInfo?.nickName ?: ""
                RewardSDK.updateAccount(pangAccount)
            } else {
                val pangAccount = PangrowthAccount()
                pangAccount.isLogin = false
                RewardSDK.updateAccount(pangAccount)
            }
        }
    }

    /**
     * Holds at most one TipDialog, through a weak reference so the holder does not keep the dialog
     * alive.
     */
    private class TipDialogHolder : c_2 {

        private var dialogRef: WeakReference<TipDialog>? = null

        /**
         * A dialog is created only while no reference is held, so repeat calls are ignored until
         * the no-argument a() clears it, even if the dialog was collected. A failing show() is
         * swallowed and the reference is still kept.
         */
        override fun a(act: Activity, text: String) {
            if (dialogRef == null) {
                val dialog = TipDialog(act, text)
                dialogRef = WeakReference(dialog)
                runCatching {
                    dialog.show()
                }
            }
        }

        /**
         * Dismiss errors are swallowed, and the reference is always cleared, so the next call can
         * show a dialog again.
         */
        override fun a() {
            runCatching {
                dialogRef?.get()?.dismiss()
            }
            dialogRef = null
        }


    }

    /**
     * Supplies version values from Sdk constants, the "drama" event tag and an extra config that
     * sets DISABLE_PENDANT_IN_DP to true.
     */
    private class RewardAppConfig : IAppConfig() {
        override fun getMediaVersionCode(): String {
            // The numeric version code is returned as its decimal string.
            return Sdk.SDK_VERSION_CODE.toString()
        }

        override fun getMediaVersionName(): String {
            return Sdk.SDK_VERSION_NAME
        }


        override fun getEventTag(): String {
            return "drama"
        }

        override fun getExtraConfig(): MutableMap<String, Any> {
            return hashMapOf<String, Any>().also {
                it[AppConfigConstants.DISABLE_PENDANT_IN_DP] = true
            }
        }

    }
}
