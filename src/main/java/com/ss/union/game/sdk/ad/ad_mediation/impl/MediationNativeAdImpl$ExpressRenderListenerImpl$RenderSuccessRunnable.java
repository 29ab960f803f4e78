package com.ss.union.game.sdk.ad.ad_mediation.impl;

/**
 * Runs on the main thread after express rendering reports its size, which is in dp.
 */
class MediationNativeAdImpl$ExpressRenderListenerImpl$RenderSuccessRunnable implements Runnable {
    public final MediationNativeAdImpl$ExpressRenderListenerImpl renderListener;
    public final float width;
    public final float height;

    public MediationNativeAdImpl$ExpressRenderListenerImpl$RenderSuccessRunnable(MediationNativeAdImpl$ExpressRenderListenerImpl renderListener, float width, float height) {
        this.renderListener = renderListener;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // The size is stored before the callback, so a showNativeAd called from onRenderSuccess
        // already sizes its container from it.
        MediationNativeAdImpl.setRenderWidth(renderListener.adImpl, width);
        MediationNativeAdImpl.setRenderHeight(renderListener.adImpl, height);
        renderListener.callback.onRenderSuccess(MediationNativeAdImpl.getRenderWidth(renderListener.adImpl), MediationNativeAdImpl.getRenderHeight(renderListener.adImpl));
    }
}
