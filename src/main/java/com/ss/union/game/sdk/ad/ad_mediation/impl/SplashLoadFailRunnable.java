/*
 * Carries a splash load failure's code and its already non-null message to the caller's onError on
 * the main thread.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

class SplashLoadFailRunnable implements Runnable {
    public final SplashListener splashListener;
    public final int code;
    public final String msg;

    public SplashLoadFailRunnable(SplashListener splashListener, int code, String msg) {
        this.splashListener = splashListener;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        splashListener.listener.onError(code, msg);
    }
}
