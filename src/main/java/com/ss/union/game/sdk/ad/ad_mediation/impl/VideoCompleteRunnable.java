/*
 * Forwards the end of video playback to the listener's interaction callback as onVideoComplete,
 * and only logs a message when that callback is null.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;

class VideoCompleteRunnable implements Runnable {
    public final TtRewardListener listener;

    public VideoCompleteRunnable(TtRewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (null != listener.callback) {
            listener.callback.onVideoComplete();
        } else {
            AdDebugLogger.log("RewardVideoAd InteractionCallback is null");
        }
    }
}
