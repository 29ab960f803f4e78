package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.view.View;

/**
 * Carries the render-fail arguments onto the main thread for the caller's callback.
 */
class MediationNativeAdImpl$ExpressRenderListenerImpl$RenderFailRunnable implements Runnable {
    public final MediationNativeAdImpl$ExpressRenderListenerImpl renderListener;
    public final View view;
    public final String message;
    public final int code;

    public MediationNativeAdImpl$ExpressRenderListenerImpl$RenderFailRunnable(MediationNativeAdImpl$ExpressRenderListenerImpl renderListener, View view, String message, int code) {
        this.renderListener = renderListener;
        this.view = view;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        // The callback is not null-checked here, unlike in the show path.
        renderListener.callback.onRenderFail(view, message, code);
    }
}
