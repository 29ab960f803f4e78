/*
 * Reports a rendered splash ad to the caller's onSplashRenderSuccess on the main thread, in a new
 * SplashAdWrapper separate from the one made on load.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

class SplashRenderSuccessRunnable implements Runnable {
    public final SplashListener splashListener;
    public final CSJSplashAd ad;

    public SplashRenderSuccessRunnable(SplashListener splashListener, CSJSplashAd ad) {
        this.splashListener = splashListener;
        this.ad = ad;
    }

    @Override
    public void run() {
        splashListener.listener.onSplashRenderSuccess(new SplashAdWrapper(ad,splashListener.dto));
    }
}
