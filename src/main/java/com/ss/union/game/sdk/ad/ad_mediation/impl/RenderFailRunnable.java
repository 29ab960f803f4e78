/*
 * Holds the render-failure code and message from the SDK callback and passes them unchanged to the
 * game's onRenderFail on the main thread.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

class RenderFailRunnable implements Runnable {
    public final int code;
    public final String message;
    public final ExpressInteractionListener listener;

    public RenderFailRunnable(ExpressInteractionListener listener, int code, String message) {
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        listener.callback.onRenderFail(code, message);
    }
}
