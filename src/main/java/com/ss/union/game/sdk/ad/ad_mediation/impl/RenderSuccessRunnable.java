/*
 * Captures the rendered view and the width and height the SDK reported, then hands them unchanged
 * to the game's onRenderSuccess once run on the main thread.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.view.View;

class RenderSuccessRunnable implements Runnable {
    public final View view;
    public final float width;
    public final float height;
    public final ExpressInteractionListener listener;

    public RenderSuccessRunnable(ExpressInteractionListener listener, View view, float width, float height) {
        this.listener = listener;
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        listener.callback.onRenderSuccess(view, width, height);
    }
}
