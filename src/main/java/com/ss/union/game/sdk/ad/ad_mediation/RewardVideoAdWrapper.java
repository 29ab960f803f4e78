/*
 * Wraps a mediation reward video ad, forwarding each call to the wrapped ad and sending analytics
 * events for a slot id fixed at construction. Show calls report a show request, and a
 * frequent-show event when they come within MIN_INTERVAL of the last call that passed. Interaction
 * callbacks are first wrapped by InteractionCallbackWrapper and then by
 * LoggingInteractionCallback, which reports each playback event after forwarding it.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.ss.union.game.sdk.ad.callback.InteractionCallbackWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import report.AdEventReporter;

class RewardVideoAdWrapper implements LGMediationAdRewardVideoAd {

    private static final int MIN_INTERVAL = 1000;
    /**
     * Shared by both showRewardAd overloads; only calls that pass the throttle update it.
     */
    private long lastShowTime = 0;

    private String slotId;
    private LGMediationAdRewardVideoAd rewardAd;


    public RewardVideoAdWrapper(String slotId, LGMediationAdRewardVideoAd ad) {
        this.slotId = slotId;
        rewardAd = ad;
    }

    // Returns true when called again within MIN_INTERVAL ms of the last recorded call.
    private boolean isThrottled() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowTime < MIN_INTERVAL) {
            return true;
        }
        lastShowTime = currentTime;
        return false;
    }

    @Override
    public void destroy() {
        if (rewardAd == null) return;
        rewardAd.destroy();
    }

    @Override
    public String getBestEcpm() {
        if (rewardAd == null) return "";
        return rewardAd.getBestEcpm();
    }

    @Override
    public String getEcpm() {
        if (rewardAd == null) return "";
        return rewardAd.getEcpm();
    }

    @Override
    public String getPreEcpm() {
        if (rewardAd == null) return "";
        return rewardAd.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        if (rewardAd == null) return false;
        return rewardAd.isReady();
    }

    @Override
    public void setInteractionCallback(LGMediationAdRewardVideoAd.InteractionCallback callback) {
        if (rewardAd == null || callback == null) return;
        LGMediationAdRewardVideoAd.InteractionCallback wrapper = (LGMediationAdRewardVideoAd.InteractionCallback) new InteractionCallbackWrapper(rewardAd).wrapper(callback);
        // Registration order: the caller's callback is wrapped first, and the logging callback is
        // the outer layer, so every event reaches the wrapped callback before it is reported.
        rewardAd.setInteractionCallback(new LoggingInteractionCallback(slotId, wrapper));
    }

    @Override
    public void showRewardAd(Activity activity) {
        AdEventReporter.reportShowRequest(slotId, "reward");

        // The frequent-show event is only reported and the show still goes ahead; the timestamp is
        // updated even when rewardAd is null.
        if (isThrottled()){
            AdEventReporter.reportFrequentShow(slotId, "reward");
        }

        if (rewardAd == null) return;
        AdDebugLogger.log("showRewardAd ");
        rewardAd.showRewardAd(activity);
    }

    @Override
    public void showRewardAd(Activity activity, TTAdConstant.RitScenes ritScenes, String customRitScenes) {
        AdEventReporter.reportShowRequest(slotId, "reward");

        if (isThrottled()){
            AdEventReporter.reportFrequentShow(slotId, "reward");
        }

        if (rewardAd == null) return;

        AdDebugLogger.log("showRewardAd with scenes " + ritScenes + " customRitScenes " + customRitScenes);
        rewardAd.showRewardAd(activity, ritScenes, customRitScenes);
    }

    /**
     * Decorates an interaction callback: each method calls the delegate first and then reports the
     * matching event for slotId. If the delegate throws, the report for that event is skipped. The
     * delegate is not null-checked.
     */
    public static class LoggingInteractionCallback implements LGMediationAdRewardVideoAd.InteractionCallback {

        private String slotId;
        private LGMediationAdRewardVideoAd.InteractionCallback delegate;

        public LoggingInteractionCallback(String slotId, LGMediationAdRewardVideoAd.InteractionCallback delegate) {
            this.slotId = slotId;
            this.delegate = delegate;
        }

        @Override
        public void onRewardClick() {
            delegate.onRewardClick();
            AdEventReporter.reportClick(slotId, "reward");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
            delegate.onRewardVerify(rewardVerify, rewardAmount, rewardName);
            // Example: verified true, amount 10.0f and name "coin" are reported as "coin", "10.0"
            // and "1".
            AdEventReporter.reportRewardVerify(slotId, "reward", rewardName, String.valueOf(rewardAmount), rewardVerify ? "1" : "0");
        }

        @Override
        public void onRewardedAdClosed() {
            delegate.onRewardedAdClosed();
            AdEventReporter.reportClose(slotId, "reward");
        }

        @Override
        public void onRewardedAdShow() {
            delegate.onRewardedAdShow();
            AdEventReporter.reportShow(slotId, "reward");
        }

        @Override
        public void onSkippedVideo() {
            // A skipped video is forwarded but not reported.
            delegate.onSkippedVideo();
        }

        @Override
        public void onVideoComplete() {
            delegate.onVideoComplete();
            AdEventReporter.reportVideoComplete(slotId, "reward");
        }

        @Override
        public void onVideoError() {
            delegate.onVideoError();
            // Every video error is reported with the same fixed code and message, because the
            // callback receives no error details.
            AdEventReporter.reportError(slotId, "reward", String.valueOf(-99997), "未知错误");
        }
    }
}
