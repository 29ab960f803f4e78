/*
 * Defines the native/template ad variant of the client-bidding ad, which delivers its loaded ads
 * to a listener as lists. Its overrides of the bidding, showing, lifecycle and readiness hooks are
 * final, with empty bodies or constant results. Subclasses therefore only load ads and report them
 * through the call* methods. Those methods forward to the listener's private dispatchers, which
 * reach the UI-thread methods through CBThreadUtils.runOnUIThread.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import android.app.Activity;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.List;
import java.util.Map;

/**
 * 客户端竞价 模板广告
 */

public abstract class ICBNativeExpressAd extends ICBBaseAd<CBNativeExpressAdRequestBean, ICBNativeExpressAd.OnNativeExpressAdListener> {

    @Override
    public final void receiveBidResultInUIThread(boolean isWin, double secondECPM, int reason, Map<String, Object> biddingResult) {

    }

    @Override
    public final void showInUIThread(Activity activity) {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onDestroy() {

    }

    /**
     * This is final and constant, so any caller comparing prices sees 0 for this ad type;
     * isReadyStatus below likewise always reports false.
     */
    @Override
    public final double getECPM() {
        return 0;
    }

    @Override
    public final boolean isReadyStatus() {
        return false;
    }

    public void callAdLoadFailed(int code, String message) {
        if (mListener != null) {
            mListener.onAdLoadFailed(code, message);
        }
    }


    /**
     * There are two load paths: this one carries CBLGNativeAdView items and ends in
     * onNativeAdLoadedUIThread, while callAdLoaded carries CBLGNativeExpressAdView items. The same
     * list reference is passed along, and nothing happens if mListener is null.
     */
    public void callNativeAdLoaded(List<CBLGNativeAdView> ads) {
        if (mListener != null) {
            mListener.onNativeAdLoaded(ads);
        }
    }

    public void callAdLoaded(List<CBLGNativeExpressAdView> ads) {
        if (mListener != null) {
            mListener.onAdLoaded(ads);
        }
    }

    public static abstract class OnNativeExpressAdListener {

        private void onNativeAdLoaded(List<CBLGNativeAdView> ads) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onNativeAdLoadedUIThread(ads);
                }
            });
        }

        public abstract void onNativeAdLoadedUIThread(List<CBLGNativeAdView> ads);

        private void onAdLoaded(List<CBLGNativeExpressAdView> ads) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdLoadedUIThread(ads);
                }
            });
        }

        public abstract void onAdLoadedUIThread(List<CBLGNativeExpressAdView> ads);


        private void onAdLoadFailed(int code, String message) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onAdLoadFailedUIThread(code, message);
                }
            });
        }

        public abstract void onAdLoadFailedUIThread(int code, String message);
    }
}
