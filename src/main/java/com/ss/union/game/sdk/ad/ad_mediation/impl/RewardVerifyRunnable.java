/*
 * Hands a reward result to the listener's interaction callback, reading the amount and name out of
 * the extras bundle under two fixed keys; logs instead when no callback is set.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.os.Bundle;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;

class RewardVerifyRunnable implements Runnable {
    public final TtRewardListener listener;
    public final boolean verified;
    public final Bundle extras;

    public RewardVerifyRunnable(TtRewardListener listener, boolean verified, Bundle extras) {
        this.listener = listener;
        this.verified = verified;
        this.extras = extras;
    }

    @Override
    public void run() {
        if (null != listener.callback) {
            // The extras bundle must be non-null here; a missing key gives 0 from Bundle.getInt
            // and null from getString, and these are passed on unchanged.
            listener.callback.onRewardVerify(verified,
                    extras.getInt("reward_extra_key_reward_amount"),
                    extras.getString("reward_extra_key_reward_name"));
        } else {
            AdDebugLogger.log("RewardVideoAd InteractionCallback is null");
        }
    }
}
