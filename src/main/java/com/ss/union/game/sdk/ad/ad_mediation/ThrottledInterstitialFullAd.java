/*
 * Wraps a loaded interstitial ad so that show requests and user interactions are reported under
 * the ad's codeID. showInterstitialFullAd reports the request and also reports a frequent show
 * when the last accepted show was under a second ago. It still shows the ad on the given activity
 * through AdActivityRunner. setInteractionCallback puts the caller's callback behind the factory
 * wrapper and then the nested reporting callback before handing it to the ad. The getters and
 * destroy forward to the ad, or return "" or false when it is null.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.wrapper.InterstitialFullInteractionCallbackWrapperFactory;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.runner.AdActivityRunner;
import report.AdEventReporter;

public class ThrottledInterstitialFullAd implements LGMediationAdInterstitialFullAd {
    private static final int INTERVAL_MS = 1000;
    private String codeID;
    /**
     * Time of the last show that passed the throttle; starting at 0 lets the first show pass.
     */
    private long lastShowTime = 0;
    private LGMediationAdInterstitialFullAd ad;

    public ThrottledInterstitialFullAd(String codeID, LGMediationAdInterstitialFullAd ad) {
        this.codeID = codeID;
        this.ad = ad;

    }

    // Returns true when the previous show call came within INTERVAL_MS.
    private boolean isThrottled() {
        // The timestamp is refreshed only when a show passes, so the window counts from the last
        // accepted show: shows at t, t+400 and t+1000 give pass, throttled, pass.
        if (System.currentTimeMillis() - lastShowTime < INTERVAL_MS) {
            return true;
        }
        lastShowTime = System.currentTimeMillis();
        return false;
    }

    @Override
    public void destroy() {
        if (ad == null) {
            return;
        }
        ad.destroy();
    }

    @Override
    public String getBestEcpm() {
        if (ad == null) {
            return "";
        }
        return ad.getBestEcpm();
    }

    @Override
    public String getEcpm() {
        if (ad == null) {
            return "";
        }
        return ad.getEcpm();
    }

    @Override
    public String getPreEcpm() {
        if (ad == null) {
            return "";
        }
        return ad.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        if (ad == null) {
            return false;
        }
        return ad.isReady();
    }

    @Override
    public void setInteractionCallback(LGMediationAdInterstitialFullAd.InteractionCallback callback) {
        if (ad == null) {
            return;
        }
        // With a null callback the ad's existing callback is left untouched rather than cleared.
        if (callback == null) {
            return;
        }
        InterstitialFullInteractionCallbackWrapperFactory factory =
                new InterstitialFullInteractionCallbackWrapperFactory(ad);
        InteractionCallback warppedCallback =
                (InteractionCallback) factory.wrapper(callback);
        // The chain becomes reporting callback, then factory wrapper, then the caller's callback,
        // so every event reaches the reporter first in call order.
        ad.setInteractionCallback(new InterstitialFullInteractionCallback(codeID, warppedCallback));
    }

    @Override
    public void showInterstitialFullAd(Activity context) {
        // The request is reported before the null check, so a show on a wrapper with no ad is
        // still counted.
        AdEventReporter.reportShowRequest(codeID, "interstitialfull");
        // Throttling only adds a report; the show below still goes ahead.
        if (isThrottled()) {
            AdEventReporter.reportFrequentShow(codeID, "interstitialfull");
        }
        if (ad == null) {
            return;
        }
        AdDebugLogger.log("showInterstitialFullAd");

        // The show is handed to AdActivityRunner with the given activity instead of being called
        // directly, unlike ThrottledSplashAd.
        AdActivityRunner.runOnActivity(
                context,
                new Runnable() {

                    @Override
                    public void run() {
                        ThrottledInterstitialFullAd.this.ad.showInterstitialFullAd(context);
                    }
                });
    }

    /**
     * Each event is forwarded to the delegate first and reported second, so an exception from the
     * caller's handler skips the report. A skipped video is forwarded with no report.
     */
    public static class InterstitialFullInteractionCallback
            implements LGMediationAdInterstitialFullAd.InteractionCallback {
        private InteractionCallback delegate;
        private String codeID;

        public InterstitialFullInteractionCallback(
                String codeID,
                InteractionCallback delegate) {
            this.codeID = codeID;
            this.delegate = delegate;
        }

        @Override
        public void onInterstitialFullClick() {
            delegate.onInterstitialFullClick();
            AdEventReporter.reportClick(codeID, "interstitialfull");
        }

        @Override
        public void onInterstitialFullClosed() {
            delegate.onInterstitialFullClosed();
            AdEventReporter.reportClose(codeID, "interstitialfull");
        }

        @Override
        public void onInterstitialFullShow() {
            delegate.onInterstitialFullShow();
            AdEventReporter.reportShow(codeID, "interstitialfull");
        }

        @Override
        public void onSkippedVideo() {
            delegate.onSkippedVideo();
        }

        @Override
        public void onVideoComplete() {
            delegate.onVideoComplete();
            AdEventReporter.reportVideoComplete(codeID, "interstitialfull");
        }
    }
}
