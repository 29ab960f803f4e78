package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.common.util.MainThreadUtil;

import report.AdEventReporter;

/**
 * Adapts the SDK's express render events to the caller's NativeCallback. Each event is posted to
 * the main thread, while reporting happens on the calling thread.
 */
class MediationNativeAdImpl$ExpressRenderListenerImpl implements MediationExpressRenderListener {

    public final MediationNativeAdImpl adImpl;
    public final LGMediationAdNativeAd.NativeCallback callback;

    public MediationNativeAdImpl$ExpressRenderListenerImpl(MediationNativeAdImpl adImpl, LGMediationAdNativeAd.NativeCallback callback) {
        this.adImpl = adImpl;
        this.callback = callback;
    }

    @Override
    public void onAdClick() {
        AdDebugLogger.log("nativeAd onAdClick");
        MainThreadUtil.runOnMainThread(new MediationNativeAdImpl$ExpressRenderListenerImpl$AdClickRunnable(this));
        // The click is reported immediately, without waiting for the posted callback. If the ad
        // has no DTO, an empty code ID is sent.
        AdEventReporter.reportClick(MediationNativeAdImpl.getAdDto(adImpl) != null ? MediationNativeAdImpl.getAdDto(adImpl).codeID : "", "native");
    }

    @Override
    public void onAdShow() {
        AdDebugLogger.log("nativeAd onAdShow");
        MainThreadUtil.runOnMainThread(new MediationNativeAdImpl$ExpressRenderListenerImpl$AdShowRunnable(this));
        // The show is reported here even in distribution mode, where the caller's onAdShow may
        // come much later or not at all.
        AdEventReporter.reportShow(MediationNativeAdImpl.getAdDto(adImpl) != null ? MediationNativeAdImpl.getAdDto(adImpl).codeID : "", "native");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        AdDebugLogger.log("nativeAd onRenderFail");
        MainThreadUtil.runOnMainThread(new MediationNativeAdImpl$ExpressRenderListenerImpl$RenderFailRunnable(this, view, msg, code));
        // The report always sends this fixed code and message, not the code and msg the SDK passed
        // in.
        AdEventReporter.reportRenderFail(MediationNativeAdImpl.getAdDto(adImpl) != null ? MediationNativeAdImpl.getAdDto(adImpl).codeID : "", "native", String.valueOf(-99997), "未知错误");
    }

    @Override
    public void onRenderSuccess(View view, float width, float height, boolean isExpressAd) {
        AdDebugLogger.log("nativeAd onRenderSuccess ,width = " + width + ", hight = " + height);
        // No report is sent for a successful render.
        MainThreadUtil.runOnMainThread(new MediationNativeAdImpl$ExpressRenderListenerImpl$RenderSuccessRunnable(this, width, height));
    }
}
