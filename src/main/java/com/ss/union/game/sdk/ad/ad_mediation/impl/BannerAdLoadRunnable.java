/*
 * Runs on the main thread to turn a loaded banner list into a MediationBannerAd for the caller,
 * paired with the request's DTO.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;

import java.util.List;

class BannerAdLoadRunnable implements Runnable {
   public final BannerAdListener adListener;
   public final List list;

    public BannerAdLoadRunnable(BannerAdListener adListener, List list) {
        this.adListener = adListener;
        this.list = list;
    }

    @Override
    public void run() {
        // Only the first ad is used. A null or empty list still reports onBannerAdLoad, with a
        // wrapper around a null ad, and never onError.
        if (list != null && list.size() > 0) {
            AdDebugLogger.log("banner load success");
            TTNativeExpressAd mTTNativeExpressAd = (TTNativeExpressAd) list.get(0);
            adListener.listener.onBannerAdLoad(new MediationBannerAd(mTTNativeExpressAd,adListener.dto));
        } else {
            AdDebugLogger.log("banner load success, but list is null");
            adListener.listener.onBannerAdLoad(new MediationBannerAd(null,adListener.dto));
        }
    }
}
