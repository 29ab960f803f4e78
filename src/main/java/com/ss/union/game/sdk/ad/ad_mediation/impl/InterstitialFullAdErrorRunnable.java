/*
 * Holds an interstitial load failure's code and message so it can be queued to the main thread and
 * then handed to the caller's onError.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

class InterstitialFullAdErrorRunnable implements Runnable {
    public final InterstitialFullAdListener adListener;
    public final int code;
    public final String msg;

    public InterstitialFullAdErrorRunnable(InterstitialFullAdListener adListener, int code, String msg) {
        this.adListener = adListener;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        adListener.listener.onError(code, msg);
    }
}
