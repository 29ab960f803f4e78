package com.alralin.nounsdk.proguard.config

import ad.provider.AdProviderCache
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import app.user.UserInfo2
import com.alralin.nounsdk.core.NounSdkImpl
import com.bytedance.applog.AppLog
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.sdk.permission.PermissionMaster
import com.bytedance.ug.sdk.luckycat.api.callback.IAuthCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserFragment
import com.bytedance.ug.sdk.luckycat.utils.Logger
import login.LoginCallback
import login.LoginManager
import login.LoginType
import pedometer.PedometerSdkState
import android.widget.Toast
import com.bytedance.pangrowth.ad.a_2
import com.bytedance.pangrowth.reward.core.helper.b_2
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.config.CarouselAdsConfig
import com.bytedance.ug.sdk.luckycat.api.config.IExtraAdConfig
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent
import com.ss.union.game.sdk.common.util.ActivityCallbackUtils
import org.json.JSONObject
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import ids.RoaIdProvider
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.alralin.nounsdk.proguard.host.HostBridge
import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import net.NetworkClient

/**
 * The reward SDK's settings as the luckycat layer reads them, and its ads: each position id
 * (rit) has the ad provider the SDK keeps for it. Before the reward SDK has started there is no
 * context, no config and no ad.
 */
class LuckyCatConfigManager private constructor() {

    val context: Context?
        get() = b_2.getContext()

    /** Luckycat pages and the page pool run once the reward SDK has started. */
    val isEnabled: Boolean
        get() = context != null

    /** Headers every luckycat page request carries; the app configures none. */
    val commonHeaders: Map<String, String>? = null

    /** The extra ad config (carousel) the host gave the reward SDK. */
    val extraAdConfig: IExtraAdConfig?
        get() = b_2.i()?.adConfig?.extraAdConfig

    val adConfig: AdConfig?
        get() = if (context != null) AdConfig else null

    /** The luckycat task page, on the app's API host. */
    val taskTabUrlV2: String
        get() = NetworkClient.buildUrl("/luckycat/page/task?hide_bar=1")

    /** Schemas of luckycat pages the app opens itself (e.g. from a shortcut). */
    fun getSchemaPrefix() = "${context?.packageName}://luckycat/page"

    fun getPageUrl() = taskTabUrlV2

    fun reportEvent(event: String, params: JSONObject) = sendEvent(event, params)

    fun showToast(context: Context?, msg: String) {
        if (context != null && msg.isNotEmpty()) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToastContent(context: Context?, content: ToastContent) {
        showToast(context, listOf(content.title, content.subTitle).filter { it.isNotEmpty() }.joinToString("\n"))
    }

    /**
     * Loads and shows a reward video over [context] (or the current screen). With an enabled
     * [carousel] more rewards may follow its grant, and the ad plays as the carousel says.
     */
    fun loadExcitingAd(
        context: Context, rit: String, extra: JSONObject?, enterFrom: String,
        carousel: CarouselAdsConfig?, callback: IRewardVideoAdCallback
    ) {
        val provider = provider(rit) ?: return callback.onRewardFail(-1, "no ad for rit $rit", -1)
        val activity = context as? Activity ?: ActivityCallbackUtils.getCurrentActivity()
        provider.showRewardVideo(activity, rit, carousel?.takeIf { it.isCarouselAdsEnable }, callback)
    }

    /** Loads a reward video ahead of showing it. */
    fun requestRewardVideo(context: Context, rit: String, extra: JSONObject?, callback: IRewardVideoAdCallback) {
        val provider = provider(rit) ?: return callback.onRewardFail(-1, "no ad for rit $rit", -1)
        provider.loadRewardVideo(rit, callback)
    }

    /** Opens a page schema (or url) in the reward SDK's browser. */
    fun openSchema(context: Context, schema: String): Boolean = RewardSDK.browserService()?.openSchema(context, schema) ?: false

    fun showAwardToast(context: Context?, msg: String) = showToast(context, msg)

    fun hasPermission(activity: Activity, permission: String) =
        activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    fun hasPermissions(activity: Activity, permissions: Array<String>) = permissions.all { hasPermission(activity, it) }

    /** Asks for the missing ones in turn; granted when all are, else denied with the first refused. */
    fun requestPermissions(activity: Activity, permissions: Array<String>, callback: IPermissionsResultCallback) {
        val missing = permissions.firstOrNull { !hasPermission(activity, it) } ?: return callback.onGranted()
        PermissionMaster.createDynamicPermissionMaster().requestSinglePermission(activity, missing) {
            if (hasPermission(activity, missing)) requestPermissions(activity, permissions, callback) else callback.onDenied(missing)
        }
    }

    fun requestPermissions(page: LuckyCatBrowserFragment, permissions: Array<String>, callback: IPermissionsResultCallback) {
        val activity = page.activity ?: return callback.onDenied(permissions.first())
        requestPermissions(activity, permissions, callback)
    }

    /** WeChat authorisation through the app's sign-in. */
    fun requestAuth(callback: IAuthCallback) {
        LoginManager.login(LoginType.WEI_XIN, object : LoginCallback {
            override fun onSuccess(userInfo: UserInfo2) {
                callback.onSuccess(JSONObject().put("open_id", userInfo.openId).put("access_token", userInfo.accessToken))
            }

            override fun onError(errorCode: Int, msg: String) = callback.onFailed(errorCode, msg)
        })
    }

    /** Alipay authorisation needs the Alipay SDK, which this build has not. */
    fun authAlipay(authInfo: String, callback: IAuthCallback) {
        callback.onFailed(-1, "alipay_sdk_unavailable")
    }

    fun isLogin() = LoginManager.isLogin()

    fun getUid(): String = LoginManager.userInfo?.openId.orEmpty()

    fun getDeviceId(): String = AppLog.getDid().orEmpty()

    /** No OAID provider in this build. */
    fun getOaid() = ""

    fun isDebug() = NounSdkImpl.config?.isDebug == true

    /** The walk (step) tasks need the pedometer SDK. */
    val isWalkEnabled: Boolean
        get() = PedometerSdkState.isSdkReady()

    /** The host hears a page's broadcast; this app's host only logs it. */
    fun onJsbBroadcast(eventName: String?, data: JSONObject?) {
        Logger.d("LuckyCatConfigManager", "jsb broadcast $eventName $data")
    }

    fun reportScene(scene: String) {
        AppLog.onEventV3("luckycat_sec_report", JSONObject().put("scene", scene))
    }

    /** The app's context, set before the reward SDK starts. */
    val appContext: Context
        get() = InnerManager.getContext()

    /** The host's red packet callback; this app's host gives none. */
    val callback: IRedCallback? = null

    fun getBaseUrl(): String = NetworkClient.buildUrl("")

    /** GETs [url] with the install id the reward and take-cash servers keep each user under; POSTs carry it too. */
    fun requestGet(maxBytes: Int, url: String) =
        NetworkClient.request(maxBytes, UrlUtils.appendParams(url, mapOf("roa_id" to RoaIdProvider.roaId())), null, null).let { NetResponse(it.code, it.content) }

    fun requestPost(maxBytes: Int, url: String, body: JSONObject) =
        NetworkClient.request(maxBytes, UrlUtils.appendParams(url, mapOf("roa_id" to RoaIdProvider.roaId())), body, null).let { NetResponse(it.code, it.content) }

    fun request(maxBytes: Int, url: String): NetResponse? = requestGet(maxBytes, url)

    fun sendEvent(event: String, params: JSONObject) = AppLog.onEventV3(event, params)

    fun recordPopupShow(popup: String) = sendEvent("luckycat_popup_show", JSONObject().put("popup", popup))

    fun reportMonitor(event: MonitorEvent) = Logger.d("LuckyCatConfigManager", "monitor $event")

    fun loadImage(url: String, view: ImageView, default: Drawable?) = HostBridge.getInstance().loadImage(url, view, default)

    object AdConfig {
        fun startNativeExpressAd(activity: Activity, rit: String, width: Int, height: Int, callback: INativeExpressAdCallback) {
            val provider = provider(rit) ?: return callback.onAdLoadError(-1, "no ad for rit $rit")
            provider.showNativeExpressAd(activity, rit, width, height, callback)
        }
    }

    companion object {
        private val INSTANCE = LuckyCatConfigManager()

        @JvmStatic
        fun getInstance() = INSTANCE

        private fun provider(rit: String): a_2? = if (b_2.getContext() == null) null else AdProviderCache.getAdProvider(rit)
    }
}
