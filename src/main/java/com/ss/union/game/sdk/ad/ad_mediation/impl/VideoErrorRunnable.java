/*
 * Forwards a video playback error to the listener's interaction callback as onVideoError, and only
 * logs a message when that callback is null.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;

class VideoErrorRunnable implements Runnable {
    public final TtRewardListener listener;

    public VideoErrorRunnable(TtRewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (null != listener.callback) {
            listener.callback.onVideoError();
        } else {
            AdDebugLogger.log("RewardVideoAd InteractionCallback is null");
        }
    }
}
