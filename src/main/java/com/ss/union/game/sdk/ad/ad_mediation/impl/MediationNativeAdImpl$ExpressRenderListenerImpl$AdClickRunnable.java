package com.ss.union.game.sdk.ad.ad_mediation.impl;

/**
 * Delivers an express-ad click to the caller's callback on the main thread.
 */
class MediationNativeAdImpl$ExpressRenderListenerImpl$AdClickRunnable implements Runnable {
    public final MediationNativeAdImpl$ExpressRenderListenerImpl renderListener;

    public MediationNativeAdImpl$ExpressRenderListenerImpl$AdClickRunnable(MediationNativeAdImpl$ExpressRenderListenerImpl renderListener) {
        this.renderListener = renderListener;
    }

    @Override
    public void run() {
        renderListener.callback.onAdClicked();
    }
}
