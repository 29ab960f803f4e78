/*
 * Receives the ad SDK's banner load callbacks and logs each one. It then reposts the outcome to
 * the main thread through MainThreadUtil, so the caller's MediationBannerAdListener runs there and
 * not on the thread the SDK called back on. Failures go through BannerAdErrorRunnable and loaded
 * lists through BannerAdLoadRunnable. Both runnables read listener and dto back from this object
 * when they run.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.common.util.MainThreadUtil;

import java.util.List;

class BannerAdListener implements TTAdNative.NativeExpressAdListener {
    public final LGMediationAdServiceImpl impl;
    public final LGMediationAdService.MediationBannerAdListener listener;
    public final LGMediationAdNativeBannerAdDTO dto;

    public BannerAdListener(LGMediationAdServiceImpl impl, LGMediationAdService.MediationBannerAdListener listener, LGMediationAdNativeBannerAdDTO dto) {
        this.impl = impl;
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onError(int code, String message) {
        AdDebugLogger.log("loadBannerAd() fail errCode: " + code + ", errMsg: " + message);
        MainThreadUtil.runOnMainThread(new BannerAdErrorRunnable(this,code,message));

    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        AdDebugLogger.log("loadBannerAd() AdLoaded");
        // The list is passed on as received; picking the first ad and handling a null or empty
        // list happens later, in BannerAdLoadRunnable.
        MainThreadUtil.runOnMainThread(new BannerAdLoadRunnable(this,list));

    }
}
