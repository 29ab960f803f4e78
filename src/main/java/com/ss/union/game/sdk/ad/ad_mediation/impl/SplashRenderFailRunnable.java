/*
 * Carries a splash render failure to the caller's onError on the main thread. Load failures use
 * the same callback, so only code and message distinguish the two.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

class SplashRenderFailRunnable implements Runnable {
    public final SplashListener splashListener;
    public final int code;
    public final String msg;


    public SplashRenderFailRunnable(SplashListener splashListener, int code, String msg) {
        this.splashListener = splashListener;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        splashListener.listener.onError(code, msg);
    }
}
