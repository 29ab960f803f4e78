/*
 * Receives the ad SDK's rewarded-video interaction events and reposts most of them to the main
 * thread as small runnables that forward each one to the game's interaction callback. The adapter,
 * ad and callback are final fields so those runnables can read them later; the ad and adapter are
 * used only by the show-eCPM step. onRewardVerify only logs, so the game hears about rewards
 * solely through onRewardArrived.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.util.MainThreadUtil;

class TtRewardListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final TtRewardVideoAdAdapter adapter;
    public final TTRewardVideoAd ad;
    public final LGMediationAdRewardVideoAd.InteractionCallback callback;

    public TtRewardListener(TtRewardVideoAdAdapter adapter, TTRewardVideoAd ad, LGMediationAdRewardVideoAd.InteractionCallback callback) {
        this.adapter = adapter;
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public void onAdShow() {
        AdDebugLogger.log("showRewardAd() show");
        // Posted through MainThreadUtil, the same helper the adapter uses to reach the main
        // thread, so the game callback runs there whichever thread the SDK reports from.
        MainThreadUtil.post(new ShowEcpmRunnable(this));
    }

    @Override
    public void onAdVideoBarClick() {
        AdDebugLogger.log("showRewardAd() click");
        MainThreadUtil.post(new RewardClickRunnable(this));
    }

    @Override
    public void onAdClose() {
        AdDebugLogger.log("showRewardAd() close");
        MainThreadUtil.post(new AdCloseRunnable(this));
    }

    @Override
    public void onVideoComplete() {
        AdDebugLogger.log("showRewardAd() complete");
        MainThreadUtil.post(new VideoCompleteRunnable(this));
    }

    @Override
    public void onVideoError() {
        AdDebugLogger.log("showRewardAd() error");
        MainThreadUtil.post(new VideoErrorRunnable(this));
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int amount, String rewardName, int errorCode, String errorMsg) {
        AdDebugLogger.log("showRewardAd() reward verify rewardVerify= " + rewardVerify
                + " amount= " + amount
                + " rewardName= " + rewardName);
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        // extraInfo must be non-null, since toString is called on it here and the runnable later
        // reads the amount and name from it.
        AdDebugLogger.log("showRewardAd() reward verify rewardVerify= " + isRewardValid
                + " amountType= " + rewardType
                + " extraInfo= " + extraInfo.toString());
        MainThreadUtil.post(new RewardVerifyRunnable(this, isRewardValid, extraInfo));
    }

    @Override
    public void onSkippedVideo() {
        AdDebugLogger.log("showRewardAd() skip");
        MainThreadUtil.post(new SkipVideoRunnable(this));
    }
}
