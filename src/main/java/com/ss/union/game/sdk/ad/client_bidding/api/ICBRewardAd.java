/*
 * Forwards rewarded-video ad events to a registered OnRewardAdListener, covering loading and
 * caching, then show, click, skip, completion, error, close and reward verification. Every call*
 * method checks the inherited mListener and, when it is present, calls the listener's private
 * dispatcher. The dispatcher posts the matching abstract *UIThread method through
 * CBThreadUtils.runOnUIThread; with no listener, the event is dropped. RewardBean carries the
 * reward details from the implementation to the listener.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBRewardAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

/**
 * 客户端竞价 激励视频广告
 */
public abstract class ICBRewardAd extends ICBBaseAd<CBRewardAdRequestBean, ICBRewardAd.OnRewardAdListener> {
    public void callAdLoadFailed(int code, String message) {
        if (mListener != null) {
            mListener.onAdLoadFailed(code, message);
        }
    }

    public void callAdLoaded() {
        if (mListener != null) {
            mListener.onAdLoaded();
        }
    }

    /**
     * The base-class step for a cached video runs before the listener callback is handed to
     * runOnUIThread. An override that drops the super call would skip that step.
     */
    @Override
    public void callAdVideoCache() {
        super.callAdVideoCache();
        if (mListener != null) {
            mListener.onAdVideoCache();
        }
    }

    public void callRewardedAdShow() {
        if (mListener != null) {
            mListener.onRewardedAdShow();
        }
    }

    public void callRewardedAdClick() {
        if (mListener != null) {
            mListener.onRewardClick();
        }
    }

    public void callRewardedAdClosed() {
        if (mListener != null) {
            mListener.onRewardedAdClosed();
        }
    }

    public void callSkippedVideo() {
        if (mListener != null) {
            mListener.onSkippedVideo();
        }
    }

    public void callVideoComplete() {
        if (mListener != null) {
            mListener.onVideoComplete();
        }
    }

    public void callVideoError() {
        if (mListener != null) {
            mListener.onVideoError();
        }
    }

    /**
     * The bean is not copied: onRewardVerifyUIThread receives this same instance.
     */
    public void callRewardVerify(RewardBean rewardBean) {
        if (mListener != null) {
            mListener.onRewardVerify(rewardBean);
        }
    }

    /**
     * A plain mutable holder with public fields and no validation. For example, rewardVerify false
     * with rewardAmount 10 is passed on exactly as set, and the listener decides what it means.
     */
    public static class RewardBean {
        public boolean rewardVerify;
        public float rewardAmount; // 奖励数量
        public String rewardName; // 奖励名称
        public Map<String, Object> customData; // 扩展功能
    }

    /**
     * Listener subclasses implement only the *UIThread methods. The private dispatchers hold the
     * hand-off to runOnUIThread, so an override cannot bypass it, yet ICBRewardAd can still call
     * them under Java's nested-class access rules.
     */
    public static abstract class OnRewardAdListener {

        private void onAdLoadFailed(int code, String message) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdLoadFailedUIThread(code, message);
                }
            });
        }

        public abstract void onAdLoadFailedUIThread(int code, String message);

        private void onAdLoaded() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdLoadedUIThread();
                }
            });
        }

        public abstract void onAdLoadedUIThread();

        private void onAdVideoCache() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdVideoCacheUIThread();
                }
            });
        }

        public abstract void onAdVideoCacheUIThread();

        private void onRewardedAdShow() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onRewardedAdShowUIThread();
                }
            });
        }

        public abstract void onRewardedAdShowUIThread();

        /**
         * Reached from callRewardedAdClick; its UI-thread counterpart is onRewardClickUIThread.
         */
        private void onRewardClick() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onRewardClickUIThread();
                }
            });
        }

        public abstract void onRewardClickUIThread();

        private void onRewardedAdClosed() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onRewardedAdClosedUIThread();
                }
            });
        }

        public abstract void onRewardedAdClosedUIThread();

        private void onVideoComplete() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onVideoCompleteUIThread();
                }
            });
        }

        public abstract void onVideoCompleteUIThread();

        private void onVideoError() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onVideoErrorUIThread();
                }
            });
        }

        public abstract void onVideoErrorUIThread();

        private void onSkippedVideo() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onSkippedVideoUIThread();
                }
            });
        }

        public abstract void onSkippedVideoUIThread();

        /**
         * rewardBean is declared final for capture by the anonymous Runnable; the other
         * dispatchers capture their parameters as effectively final.
         */
        private void onRewardVerify(final RewardBean rewardBean) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onRewardVerifyUIThread(rewardBean);
                }
            });
        }

        public abstract void onRewardVerifyUIThread(RewardBean rewardBean);
    }
}
