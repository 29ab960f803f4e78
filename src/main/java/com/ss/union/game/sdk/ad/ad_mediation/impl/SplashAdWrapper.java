/*
 * Adapts one splash ad to the splash interface. setInteractionCallback installs a listener that
 * logs each show, click and close event and hands it on to the caller's callback through
 * MainThreadUtil.post. Showing takes either an activity, whose content frame becomes the
 * container, or a container directly. Destroy and eCPM go through the ad's mediation manager.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.common.util.MainThreadUtil;

/**
 * Wraps one CSJSplashAd. Its show, click and close events reach the caller's InteractionCallback
 * on the main thread.
 */
public class SplashAdWrapper implements LGMediationAdSplashAd {
    private final CSJSplashAd ad;
    private final LGMediationAdSplashAdDTO adDto;

    public SplashAdWrapper(CSJSplashAd ad, LGMediationAdSplashAdDTO adDto) {
        this.ad = ad;
        this.adDto = adDto;
    }

    @Override
    public void setInteractionCallback(final InteractionCallback callback) {
        // Without an ad or a callback no listener is installed, so events reach no one.
        if (ad == null || callback == null) {
            return;
        }
        // Installed at this call, independent of when the ad is shown.
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                AdDebugLogger.log("splash onSplashAdShow");
                MainThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSplashAdShow();
                    }
                });
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                AdDebugLogger.log("splash onSplashAdClick");
                MainThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSplashAdClick();
                    }
                });
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, final int closeType) {
                AdDebugLogger.log("splash onSplashAdClose " + closeType);
                MainThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSplashAdClose(closeType);
                    }
                });
            }
        });
    }

    @Override
    public void showSplashAd(Activity activity) {
        // A missing activity or window is logged and ignored.
        if (activity == null || activity.getWindow() == null) {
            AdDebugLogger.log("showSplashAd activity or window = null");
            return;
        }
        // android.R.id.content is the activity's content frame, so the splash goes into the
        // activity's own layout area.
        showSplashAd((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    @Override
    public void showSplashAd(ViewGroup container) {
        // A null ad or container ends the call silently.
        if (ad == null || container == null) {
            return;
        }
        ad.showSplashView(container);
    }

    @Override
    public void destroy() {
        if (ad != null) {
            // No destroy without an ad.
            ad.getMediationManager().destroy();
        }
    }

    // The shown ad's eCPM, "" before show.
    @Override
    public String getEcpm() {
        // A null ad is handled like a missing show record.
        MediationAdEcpmInfo info = ad == null ? null : ad.getMediationManager().getShowEcpm();
        return info == null ? "" : info.getEcpm();
    }

    @Override
    public String getPreEcpm() {
        // Always empty; getBestEcpm too.
        return "";
    }

    @Override
    public String getBestEcpm() {
        return "";
    }
}
