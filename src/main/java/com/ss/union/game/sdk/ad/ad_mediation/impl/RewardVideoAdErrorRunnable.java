/*
 * Keeps a reward video load failure's code and message so it can be queued to the main thread and
 * passed unchanged to the caller's onError.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

class RewardVideoAdErrorRunnable implements Runnable {
    public final RewardVideoAdListener adListener;
    public final int code;
    public final String msg;

    public RewardVideoAdErrorRunnable(RewardVideoAdListener adListener, int code, String msg) {
        this.adListener = adListener;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        adListener.listener.onError(code, msg);
    }
}
