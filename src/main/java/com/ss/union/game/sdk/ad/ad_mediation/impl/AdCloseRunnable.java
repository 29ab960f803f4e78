/*
 * Delivers the rewarded ad's close event to the listener's interaction callback as
 * onRewardedAdClosed, and only logs a message when that callback was never set.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;

class AdCloseRunnable implements Runnable {
    public final TtRewardListener listener;

    public AdCloseRunnable(TtRewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (null != listener.callback) {
            listener.callback.onRewardedAdClosed();
        } else {
            AdDebugLogger.log("RewardVideoAd InteractionCallback is null");
        }
    }
}
