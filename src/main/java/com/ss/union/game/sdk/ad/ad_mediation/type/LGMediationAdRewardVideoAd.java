/*
 * Declares a loaded reward video ad that a caller drives: set an interaction callback, check
 * readiness, show it on an activity with or without a scene tag, read its eCPM strings, then
 * destroy it.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;

/**
 * A loaded reward video ad.
 */
public interface LGMediationAdRewardVideoAd {

    void setInteractionCallback(InteractionCallback callback);

    void showRewardAd(Activity activity);

    void showRewardAd(Activity activity, TTAdConstant.RitScenes ritScenes, String customRitScenes);

    void destroy();

    boolean isReady();

    String getEcpm();

    String getPreEcpm();

    String getBestEcpm();

    interface InteractionCallback {
        void onRewardClick();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onRewardedAdClosed();

        void onRewardedAdShow();

        void onSkippedVideo();

        void onVideoComplete();

        void onVideoError();
    }
}
