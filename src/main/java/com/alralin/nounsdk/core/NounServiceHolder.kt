/*
 * Implements the public service as a singleton. ECPM callbacks are bridged into the reward SDK's
 * registry. The splash ad is loaded through the throttled mediation service once the cached boot
 * settings allow it. The main screen is opened, and WeChat entry events are turned into login
 * results. When the LG SDK is still initializing, the splash request waits for its init callback.
 * Results reach the ISplashAdCallback as a failure code, or as click, show and close from the
 * rendered ad.
 */
package com.alralin.nounsdk.core

import android.app.Activity
import android.content.Intent
import ad.provider.EcpmCallbackRegistry
import com.alralin.nounsdk.api.EcpmInfo
import com.alralin.nounsdk.api.IEcpmCallback
import com.alralin.nounsdk.api.INounService
import com.alralin.nounsdk.api.ISplashAdCallback
import com.alralin.nounsdk.api.LaunchConfig
import com.alralin.nounsdk.core.home.HomeActivity
import app.settings.BootSettingsManager
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService
import com.ss.union.game.sdk.ad.ad_mediation.ThrottledMediationAdService
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd
import com.ss.union.game.sdk.common.util.MainThreadUtil
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback
import com.bytedance.pangrowth.reward.api.IShowEcpmCallback
import login.LoginManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object NounServiceHolder : INounService {

    /** Reason given to the splash when no splash ad can be shown. */
    const val SPLASH_NO_AD = -1

    /**
     * Each call adds a new wrapper to the registry, so registering one callback twice makes it
     * hear each ECPM twice. The reward SDK's info reaches the caller only as its toString text.
     */
    override fun registerEcpmCallback(callback: IEcpmCallback) {
        EcpmCallbackRegistry.addCallback(object : IShowEcpmCallback {
            override fun onShowEcpm(info: com.bytedance.pangrowth.reward.api.EcpmInfo) {
                callback.onEcpm(EcpmInfo(info.toString()))
            }
        })
    }

    /** Shows the boot settings' splash ad (its rit id) once its material is ready; no rit id or switch off, no ad. */
    override fun loadSplashAd(activity: Activity, callback: ISplashAdCallback) {
        val settings = BootSettingsManager.cachedConfig
        val splash = settings.appConfig.adConfigList.splashAdConfig
        if (splash.rit.isEmpty() || !settings.switchConfigs.splashAdEnable) {
            callback.onFail(SPLASH_NO_AD)
            return
        }
        // The DTO is built before any wait on init. The rit id and timeout are therefore those
        // cached when the splash was requested, not after init.
        val dto = LGMediationAdSplashAdDTO().apply {
            codeID = splash.rit
            timeOut = splash.loadTimeout
        }
        // The splash can come up while the LG SDK, which starts the ad SDK, is still starting.
        if (SDKInitController.isInitializing()) {
            // Both outcomes are posted to the main thread, so loading and the caller's onFail run
            // there whatever thread reports init. An init failure passes the LG SDK's code
            // straight to onFail.
            SDKInitController.addSdkInitCallback(object : LGSdkInitCallback {
                override fun onInitSuccess(appId: String?, appName: String?, channel: String?, version: String?) =
                    MainThreadUtil.runOnMainThread { loadSplashAd(activity, dto, callback) }

                override fun onInitFailed(code: Int, message: String?) = MainThreadUtil.runOnMainThread { callback.onFail(code) }
            })
        } else {
            loadSplashAd(activity, dto, callback)
        }
    }

    /**
     * Does the actual request. The ad is shown as soon as it renders, with click, show and close
     * forwarded to the caller. onSplashAdLoad is left empty because showing waits for the render.
     */
    private fun loadSplashAd(activity: Activity, dto: LGMediationAdSplashAdDTO, callback: ISplashAdCallback) {
        ThrottledMediationAdService.getInstance().loadSplashAd(activity, dto, object : LGMediationAdService.MediationSplashAdListener {
            override fun onError(code: Int, message: String?) = callback.onFail(code)

            override fun onSplashAdLoad(ad: LGMediationAdSplashAd) {}

            override fun onSplashRenderSuccess(ad: LGMediationAdSplashAd) {
                ad.setInteractionCallback(object : LGMediationAdSplashAd.InteractionCallback {
                    override fun onSplashAdClick() = callback.onClick()
                    override fun onSplashAdShow() = callback.onShow()
                    override fun onSplashAdClose(closeType: Int) = callback.onClose(closeType)
                })
                // The interaction callback is set before showSplashAd, so the show event already
                // has a listener.
                ad.showSplashAd(activity)
            }
        })
    }

    override fun startMainActivity(activity: Activity) {
        activity.startActivity(Intent(activity, HomeActivity::class.java))
    }

    /**
     * The LaunchConfig is not read; both overloads open HomeActivity the same way.
     */
    override fun startMainActivity(activity: Activity, config: LaunchConfig) {
        startMainActivity(activity)
    }

    /** The WeChat entry activity hands its intents here; it closes once WeChat's answer is read. */
    override fun onCommonEvent(event: String, params: Map<String, Any>) {
        // Only the WeChat entry activity's create and new-intent events are handled. Other events
        // return at once, as does a missing or non-Activity act param.
        if (event != "wx_entry_activity_on_create" && event != "wx_entry_activity_on_new_intent") return
        val act = params["act"] as? Activity ?: return
        // The WeChat app id is read from the core config at the time of the event.
        val api = WXAPIFactory.createWXAPI(act, NounSdkImpl.config?.wxAppId)
        // Any request finishes the entry activity. An auth response is first passed to
        // LoginManager; other responses just finish it.
        val handled = api.handleIntent(params["intent"] as? Intent, object : IWXAPIEventHandler {
            override fun onReq(req: BaseReq?) = act.finish()
            override fun onResp(resp: BaseResp?) {
                if (resp is SendAuth.Resp) LoginManager.onWxAuthResp(resp)
                act.finish()
            }
        })
        // When handleIntent reports false, the activity is finished here too, so it closes even
        // when the intent was not handled.
        if (!handled) act.finish()
    }
}
