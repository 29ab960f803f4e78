/*
 * Wraps a loaded splash ad with the same one-second show throttle and reporting as the
 * interstitial wrapper, under the splash type. Both showSplashAd overloads share one lastShowTime,
 * so an activity show and a container show less than a second apart count as a frequent show.
 * Unlike the interstitial wrapper, shows call the ad directly on the calling thread. Interaction
 * callbacks get only the factory wrapper, with no per-event reporting here.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.wrapper.SplashInteractionCallbackWrapperFactory;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import report.AdEventReporter;

class ThrottledSplashAd implements LGMediationAdSplashAd {
    private static final int INTERVAL_MS = 1000;
    private String codeID;
    private long lastShowTime = 0;
    /**
     * The field is public, so package code can read or replace the wrapped ad; the null check in
     * each method guards against it being null.
     */
    public LGMediationAdSplashAd ad;

    public ThrottledSplashAd(String codeID, LGMediationAdSplashAd ad) {
        this.codeID = codeID;
        this.ad=ad;

    }

    // Returns true when the previous show call came within INTERVAL_MS.
    private boolean isThrottled() {
        // As with interstitials, the window counts from the last accepted show, since a throttled
        // call leaves lastShowTime unchanged.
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
    public void setInteractionCallback(InteractionCallback callback) {
        if (ad == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        SplashInteractionCallbackWrapperFactory factory =
                new SplashInteractionCallbackWrapperFactory(ad);
        InteractionCallback callback1 = (InteractionCallback) factory.wrapper(callback);
        // The factory result is set as is, so click, show and close events are not reported by
        // this class.
        ad.setInteractionCallback(callback1);
    }

    @Override
    public void showSplashAd(Activity activity) {
        AdEventReporter.reportShowRequest(codeID, "splash");
        // Throttling only adds a report; the splash is still shown below.
        if (isThrottled()) {
            AdEventReporter.reportFrequentShow(codeID, "splash");
        }
        if (ad == null) {
            return;
        }
        // Called directly on the current thread, with no runner, so the caller must already be on
        // a suitable thread.
        ad.showSplashAd(activity);
    }

    @Override
    public void showSplashAd(ViewGroup container) {
        AdEventReporter.reportShowRequest(codeID, "splash");
        // This overload shares the throttle window with the activity overload.
        if (isThrottled()) {
            AdEventReporter.reportFrequentShow(codeID, "splash");
        }
        if (ad == null) {
            return;
        }
        ad.showSplashAd(container);
    }
}
