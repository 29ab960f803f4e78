/*
 * Hands a loaded splash ad to the caller's onSplashAdLoad on the main thread, wrapped with the
 * request DTO in a new SplashAdWrapper.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

class SplashLoadSuccessRunnable implements Runnable {
    public final SplashListener splashListener;
    public final CSJSplashAd ad;

    public SplashLoadSuccessRunnable(SplashListener splashListener, CSJSplashAd ad) {
        this.splashListener = splashListener;
        this.ad = ad;
    }

    @Override
    public void run() {
        splashListener.listener.onSplashAdLoad(new SplashAdWrapper(ad,splashListener.dto));
    }
}
