/*
 * Declares a loaded full-screen interstitial ad: callback, showing in an activity, destroy,
 * readiness and eCPM values.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

/**
 * A loaded full-screen interstitial ad.
 */
public interface LGMediationAdInterstitialFullAd {

    void setInteractionCallback(InteractionCallback callback);

    void showInterstitialFullAd(Activity activity);

    void destroy();

    boolean isReady();

    String getEcpm();

    String getPreEcpm();

    String getBestEcpm();

    /**
     * Show, click, close, skip and video-complete events.
     */
    interface InteractionCallback {
        void onInterstitialFullClick();

        void onInterstitialFullClosed();

        void onInterstitialFullShow();

        void onSkippedVideo();

        void onVideoComplete();
    }
}
