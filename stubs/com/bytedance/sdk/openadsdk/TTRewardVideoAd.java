// Stand-in for the ad SDK's reward video: shown as a placeholder page; closing it after show counts as watched to the end.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd extends PlaceholderAd {
    static final int REWARD_AMOUNT = 1;
    static final String REWARD_NAME = "reward";

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final MediationRewardManager manager = new MediationRewardManager(this::showEcpm);
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(Activity activity, AdSlot slot) {
        super(activity, slot, "rewardVideo");
    }

    public MediationRewardManager getMediationManager() {
        return manager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        shown = true;
        showPage(content(activity), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }
        }, "×", new Runnable() {
            // Closing the page counts as finishing the video and as a verified reward in this
            // stub, whereas the ad SDK grants the reward only once its own reward condition is
            // met.
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onVideoComplete();
                Bundle extra = new Bundle();
                extra.putInt("reward_extra_key_reward_amount", REWARD_AMOUNT);
                extra.putString("reward_extra_key_reward_name", REWARD_NAME);
                listener.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, "");
                listener.onRewardArrived(true, 0, extra);
                listener.onAdClose();
            }
        });
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScenes) {
        showRewardVideoAd(activity);
    }
}
