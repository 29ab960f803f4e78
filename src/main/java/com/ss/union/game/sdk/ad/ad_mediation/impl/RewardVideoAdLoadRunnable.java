/*
 * Forwards a loaded reward video ad to the caller on the main thread, as a new
 * TtRewardVideoAdAdapter paired with the request's DTO.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class RewardVideoAdLoadRunnable implements Runnable {
    public final RewardVideoAdListener adListener;
    public final TTRewardVideoAd ad;

    public RewardVideoAdLoadRunnable(RewardVideoAdListener adListener, TTRewardVideoAd ad) {
        this.adListener = adListener;
        this.ad = ad;
    }

    @Override
    public void run() {
        adListener.listener.onRewardVideoAdLoad(new TtRewardVideoAdAdapter(ad,adListener.dto));
    }
}
