/*
 * Delivers the cached notice for a reward video ad to the caller on the main thread. Each run
 * wraps the ad and request DTO in a new TtRewardVideoAdAdapter.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class RewardVideoAdCachedRunnable implements Runnable {
    public final RewardVideoAdListener adListener;
    public final TTRewardVideoAd ad;

    public RewardVideoAdCachedRunnable(RewardVideoAdListener adListener, TTRewardVideoAd ad) {
        this.adListener = adListener;
        this.ad = ad;
    }

    @Override
    public void run() {
        adListener.listener.onRewardVideoCached(new TtRewardVideoAdAdapter(ad,adListener.dto));
    }
}
