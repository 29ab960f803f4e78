/*
 * Carries a banner load failure's code and message so it can be queued, then passed to the
 * caller's banner listener's onError when run.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

class BannerAdErrorRunnable implements Runnable {

    public final BannerAdListener adListener;
    public final int code;
    public final String msg;

    public BannerAdErrorRunnable( BannerAdListener adListener, int code, String msg) {
        this.adListener = adListener;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        adListener.listener.onError(code, msg);
    }
}
