/*
 * Receives the ad SDK's splash load and render callbacks and forwards each to the caller's
 * MediationSplashAdListener on the main thread via its own Runnable. Load and render failures both
 * end in the caller's onError, so only the code and message tell them apart. Successes end in
 * onSplashAdLoad and onSplashRenderSuccess, each with its own SplashAdWrapper.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.common.util.MainThreadUtil;

class SplashListener implements TTAdNative.CSJSplashAdListener {
    public final LGMediationAdServiceImpl impl;
    public final LGMediationAdService.MediationSplashAdListener listener;
    public final LGMediationAdSplashAdDTO dto;

    public SplashListener(LGMediationAdServiceImpl impl, LGMediationAdService.MediationSplashAdListener listener, LGMediationAdSplashAdDTO dto) {
        this.impl = impl;
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onSplashLoadFail(CSJAdError csjAdError) {
        int code = csjAdError.getCode();
        // A null or empty SDK message becomes "", so the caller's onError never receives a null
        // message from this listener.
        String msg = TextUtils.isEmpty(csjAdError.getMsg()) ? "" : csjAdError.getMsg();
        AdDebugLogger.log("loadSplashAd() fail errCode: " + code + ", errMsg: " + msg);
        MainThreadUtil.runOnMainThread(new SplashLoadFailRunnable(this,code,msg));

    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
        AdDebugLogger.log("loadSplashAd() load success");
        MainThreadUtil.runOnMainThread(new SplashLoadSuccessRunnable(this,csjSplashAd));
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        // The failed ad object is dropped; only code and message reach the caller, and the log
        // line is the same as for a load failure.
        int code = csjAdError.getCode();
        String msg = TextUtils.isEmpty(csjAdError.getMsg()) ? "" : csjAdError.getMsg();
        AdDebugLogger.log("loadSplashAd() fail errCode: " + code + ", errMsg: " + msg);
        MainThreadUtil.runOnMainThread(new SplashRenderFailRunnable(this,code,msg));
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        AdDebugLogger.log("onSplashRenderSuccess");
        MainThreadUtil.runOnMainThread(new SplashRenderSuccessRunnable(this,csjSplashAd));
    }
}
