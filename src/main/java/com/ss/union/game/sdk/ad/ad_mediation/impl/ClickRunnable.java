/*
 * Forwards a banner click to the game's interaction callback once MainThreadUtil runs it on the
 * main thread.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

class ClickRunnable implements Runnable {
    public final ExpressInteractionListener listener;

    public ClickRunnable(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onAdClicked();
    }
}
