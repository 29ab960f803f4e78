/*
 * Delivers the cached notice for an interstitial full-screen ad on the main thread. Each run wraps
 * the ad and its request DTO in a new InterstitialFullAdWrapper.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

class InterstitialFullAdCachedRunnable implements Runnable {
    public final InterstitialFullAdListener adListener;
    public final TTFullScreenVideoAd ad;

    public InterstitialFullAdCachedRunnable(InterstitialFullAdListener adListener, TTFullScreenVideoAd ad) {
        this.adListener = adListener;
        this.ad = ad;
    }

    @Override
    public void run() {
        adListener.listener.onInterstitialFullCached(new InterstitialFullAdWrapper(ad,adListener.dto));
    }
}
