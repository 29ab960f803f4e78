/*
 * Forwards a click on the rewarded ad's video bar to the listener's interaction callback as
 * onRewardClick, and only logs a message when that callback is null.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;

class RewardClickRunnable implements Runnable {
    public final TtRewardListener listener;

    public RewardClickRunnable(TtRewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (null != listener.callback) {
            listener.callback.onRewardClick();
        } else {
            AdDebugLogger.log("RewardVideoAd InteractionCallback is null");
        }
    }
}
