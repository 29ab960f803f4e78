/*
 * Delivers a loaded interstitial full-screen ad to the caller on the main thread. It is wrapped
 * with its request DTO in a new InterstitialFullAdWrapper, separate from any wrapper made when the
 * ad is cached.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

class InterstitialFullAdLoadRunnable implements Runnable {
    public final InterstitialFullAdListener adListener;
    public final TTFullScreenVideoAd ad;

    public InterstitialFullAdLoadRunnable(InterstitialFullAdListener adListener, TTFullScreenVideoAd ad) {
        this.adListener = adListener;
        this.ad = ad;
    }

    @Override
    public void run() {
        adListener.listener.onInterstitialFullAdLoad(new InterstitialFullAdWrapper(ad,adListener.dto));
    }
}
