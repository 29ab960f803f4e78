/*
 * Relays interstitial ad events from a client-bidding ad implementation to a registered listener,
 * passing each event through CBThreadUtils.runOnUIThread before user code sees it. Each call*
 * method checks the inherited mListener and, if it is set, calls a private dispatcher on
 * OnInterstitialAdListener. That dispatcher wraps the matching abstract *UIThread method in a
 * Runnable and hands it to CBThreadUtils.runOnUIThread. When no listener is set, the event is
 * dropped with no error.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBInterstitialAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

/**
 * 客户端竞价 插屏广告
 */
public abstract class ICBInterstitialAd extends ICBBaseAd<CBInterstitialAdRequestBean, ICBInterstitialAd.OnInterstitialAdListener> {

    /**
     * Reports a failed load, passing code and message through unchanged: with code 3 and message
     * "timeout", the listener's onAdLoadFailedUIThread later receives 3 and "timeout".
     */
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

    public void callInterstitialAdClicked(){
        if (mListener != null){
            mListener.onInterstitialAdClick();
        }
    }

    public void callInterstitialAdShow(){
        if (mListener != null){
            mListener.onInterstitialAdShow();
        }
    }

    public void callInterstitialAdClosed(){
        if (mListener != null){
            mListener.onInterstitialAdClosed();
        }
    }

    public void callInterstitialAdLeftApplication(){
        if (mListener != null){
            mListener.onInterstitialAdLeftApplication();
        }
    }

    public void callInterstitialAdOpened(){
        if (mListener != null){
            mListener.onInterstitialAdOpened();
        }
    }

    /**
     * The dispatchers are private, but the outer class may still call them because Java lets an
     * enclosing class reach a nested class's private members. Subclasses cannot override them, so
     * an implementer supplies only the *UIThread methods and cannot skip the hand-off to
     * runOnUIThread.
     */
    public static abstract class OnInterstitialAdListener {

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
         * The Runnable captures code and message as they are at dispatch time, even if the
         * UI-thread method runs after this method returns.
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

        private void onInterstitialAdClick(){
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onInterstitialAdClickUIThread();
                }
            });
        }

        private void onInterstitialAdShow() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onInterstitialAdShowUIThread();
                }
            });
        }

        private void onInterstitialAdClosed() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onInterstitialAdClosedUIThread();
                }
            });
        }

        private void onInterstitialAdLeftApplication() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onInterstitialAdLeftApplicationUIThread();
                }
            });
        }

        private void onInterstitialAdOpened() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onInterstitialAdOpenedUIThread();
                }
            });
        }

        public abstract void onInterstitialAdClickUIThread();

        public abstract void onInterstitialAdShowUIThread();

        public abstract void onInterstitialAdClosedUIThread();

        public abstract void onInterstitialAdLeftApplicationUIThread();

        public abstract void onInterstitialAdOpenedUIThread();
    }
}
