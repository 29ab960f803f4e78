/*
 * Forwards the user's skip of the rewarded video to the listener's interaction callback as
 * onSkippedVideo, and only logs a message when that callback is null.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;

class SkipVideoRunnable implements Runnable {
    public final TtRewardListener listener;

    public SkipVideoRunnable(TtRewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (null != listener.callback) {
            listener.callback.onSkippedVideo();
        } else {
            AdDebugLogger.log("RewardVideoAd InteractionCallback is null");
        }
    }
}
