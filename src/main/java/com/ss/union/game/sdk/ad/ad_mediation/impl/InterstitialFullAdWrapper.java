/*
 * Adapts one full-screen video ad to the interstitial interface. Construction takes the ad's
 * mediation manager, which later backs readiness, eCPM and destroy. Showing first installs an
 * interaction listener that forwards each SDK event to the callback set beforehand, posting it
 * through MainThreadUtil, and then shows the ad in the given activity. Without a callback the
 * events are only logged.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.common.util.MainThreadUtil;

/**
 * Wraps one TTFullScreenVideoAd. Its show, click, close and video events reach the caller's
 * InteractionCallback on the main thread.
 */
public class InterstitialFullAdWrapper implements LGMediationAdInterstitialFullAd {
    private final TTFullScreenVideoAd ad;
    private final LGMediationAdInterstitialFullAdDTO adDto;
    /**
     * Null when the ad is null; every method that uses it checks for that.
     */
    private MediationBaseManager manager;
    private InteractionCallback callback;

    public InterstitialFullAdWrapper(TTFullScreenVideoAd ad, LGMediationAdInterstitialFullAdDTO adDto) {
        this.ad = ad;
        this.adDto = adDto;
        if (ad != null) {
            manager = ad.getMediationManager();
        }
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showInterstitialFullAd(Activity activity) {
        AdDebugLogger.log("showInterstitialFullAd() start");
        // With no ad nothing is shown and no callback fires.
        if (ad == null) {
            return;
        }
        // The callback is read once here, so setInteractionCallback must come before show; a
        // callback set later does not reach this listener.
        final InteractionCallback cb = callback;
        // Installed on every show call, just before the ad is shown, using the callback captured
        // above.
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onInterstitialFullShow();
                    }
                });
            }

            @Override
            public void onAdVideoBarClick() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onInterstitialFullClick();
                    }
                });
            }

            @Override
            public void onAdClose() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onInterstitialFullClosed();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onVideoComplete();
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onSkippedVideo();
                    }
                });
            }

            // Every forwarded event passes through here; a null callback turns each event into one
            // debug log line instead of a post.
            private void post(Runnable runnable) {
                if (cb != null) {
                    MainThreadUtil.post(runnable);
                } else {
                    AdDebugLogger.log("InterstitialFullAd InteractionCallback is null");
                }
            }
        });
        ad.showFullScreenVideoAd(activity);
    }

    @Override
    public void destroy() {
        if (manager != null) {
            // Releases through the mediation manager; without one, nothing happens.
            manager.destroy();
        }
    }

    @Override
    public boolean isReady() {
        // False whenever there is no manager.
        return manager != null && manager.isReady();
    }

    // The shown ad's eCPM, "" before show.
    @Override
    public String getEcpm() {
        // A missing manager is treated the same as a missing show record.
        MediationAdEcpmInfo info = manager == null ? null : manager.getShowEcpm();
        return info == null ? "" : info.getEcpm();
    }

    @Override
    public String getPreEcpm() {
        // No pre-show eCPM is tracked here; always empty, as is getBestEcpm.
        return "";
    }

    @Override
    public String getBestEcpm() {
        return "";
    }
}
