/*
 * Forwards splash ad events to a registered OnSplashAdListener, covering loading, video caching,
 * show, click, skip and dismissal, each delivered through CBThreadUtils.runOnUIThread. Unlike the
 * native express variant, the load, show, bidding, lifecycle and readiness hooks here are
 * non-final empty defaults. A concrete splash ad overrides the ones it needs and reports progress
 * by calling the call* methods. Each call* method does nothing when the inherited mListener is
 * null.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import android.content.Context;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBSplashAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

/**
 * 客户端竞价 开屏广告
 */
public abstract class ICBSplashAd extends ICBBaseAd<CBSplashAdRequestBean, ICBSplashAd.OnSplashAdListener> {
    /**
     * This default is empty, so an implementation that does not override it never calls
     * callAdLoaded or callAdLoadFailed, and the listener hears nothing.
     */
    @Override
    public void loadInThread(final Context context, final CBSplashAdRequestBean cBAdRequestBean) {

    }

    /**
     * Takes a ViewGroup container rather than the Activity used by the native express variant; the
     * default draws nothing into it.
     */
    @Override
    public void showInUIThread(ViewGroup container) {

    }

    @Override
    public void receiveBidResultInUIThread(boolean isWin, double secondECPM, int reason, Map<String, Object> biddingResult) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Until these are overridden, the ad reports an ECPM of 0 and, through isReadyStatus, is never
     * ready.
     */
    @Override
    public double getECPM() {
        return 0;
    }

    @Override
    public boolean isReadyStatus() {
        return false;
    }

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
     * Base-class handling runs before the listener is notified, the same order as the reward ad's
     * callAdVideoCache.
     */
    @Override
    public void callAdVideoCache() {
        super.callAdVideoCache();
        if (mListener != null) {
            mListener.onAdVideoCache();
        }
    }

    public void callSkippedVideo() {
        if (mListener != null) {
            mListener.onSkippedVideo();
        }
    }

    public void callSplashAdClick() {
        if (mListener != null) {
            mListener.onSplashClick();
        }
    }

    public void callSplashAdDismiss() {
        if (mListener != null) {
            mListener.onSplashAdDismiss();
        }
    }

    public void callSplashAdShow() {
        if (mListener != null) {
            mListener.onSplashAdShow();
        }
    }

    /**
     * The private dispatchers keep the hand-off to runOnUIThread out of reach of subclasses, which
     * implement only the abstract *UIThread methods. ICBSplashAd can still call them under Java's
     * nested-class access rules.
     */
    public static abstract class OnSplashAdListener {

        private void onAdLoaded() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdLoadedUIThread();
                }
            });
        }

        public abstract void onAdLoadedUIThread();

        /**
         * code and message are captured into the Runnable as effectively final values and reach
         * onAdLoadFailedUIThread unchanged.
         */
        private void onAdLoadFailed(int code, String message) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdLoadFailedUIThread(code, message);
                }
            });
        }

        public abstract void onAdLoadFailedUIThread(int code, String message);

        private void onAdVideoCache() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdVideoCacheUIThread();
                }
            });
        }

        public abstract void onAdVideoCacheUIThread();

        private void onSkippedVideo() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onSkippedVideoUIThread();
                }
            });
        }

        public abstract void onSkippedVideoUIThread();

        private void onSplashClick() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onSplashClickUIThread();
                }
            });
        }

        public abstract void onSplashClickUIThread();


        private void onSplashAdDismiss() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onSplashAdDismissUIThread();
                }
            });
        }

        public abstract void onSplashAdDismissUIThread();


        private void onSplashAdShow() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onSplashAdShowUIThread();
                }
            });
        }

        public abstract void onSplashAdShowUIThread();
    }
}
