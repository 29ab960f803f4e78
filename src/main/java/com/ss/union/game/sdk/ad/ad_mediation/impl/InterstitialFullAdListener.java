/*
 * Bridges the ad SDK's full-screen video callbacks for one interstitial request to the caller's
 * MediationInterstitialFullAdListener. Each forwarded callback logs, then posts a small Runnable
 * to the main thread, so an error, a load and a cached event each become one caller call. Each
 * success path builds its own wrapper around the SDK ad. The caller can therefore get
 * onInterstitialFullAdLoad and then onInterstitialFullCached for the same ad, holding two
 * different wrapper objects.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.common.util.MainThreadUtil;

class InterstitialFullAdListener implements TTAdNative.FullScreenVideoAdListener {

    public final LGMediationAdServiceImpl impl;
    public final LGMediationAdService.MediationInterstitialFullAdListener listener;
    public final LGMediationAdInterstitialFullAdDTO dto;

    public InterstitialFullAdListener(LGMediationAdServiceImpl impl, LGMediationAdService.MediationInterstitialFullAdListener listener, LGMediationAdInterstitialFullAdDTO dto) {
        this.impl = impl;
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onError(int code, String message) {
        AdDebugLogger.log("onInterstitialFullLoadFail() fail errCode: " + code + ", errMsg: " + message);
        MainThreadUtil.runOnMainThread(new InterstitialFullAdErrorRunnable(this, code, message));
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        AdDebugLogger.log("onInterstitialFullAdLoad() AdLoaded");
        MainThreadUtil.runOnMainThread(new InterstitialFullAdLoadRunnable(this, ad));
    }

    @Override
    public void onFullScreenVideoCached() {
        AdDebugLogger.log("InterstitialFull onFullScreenVideoCached");

    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        AdDebugLogger.log("onInterstitialFullCached() Cached");
        MainThreadUtil.runOnMainThread(new InterstitialFullAdCachedRunnable(this, ad));
    }
}
