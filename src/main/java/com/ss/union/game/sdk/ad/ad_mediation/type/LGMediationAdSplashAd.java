package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A loaded splash ad.
 */
public interface LGMediationAdSplashAd {

    void setInteractionCallback(InteractionCallback callback);

    // Shows over the activity's content.
    void showSplashAd(Activity activity);

    void showSplashAd(ViewGroup container);

    void destroy();

    String getEcpm();

    String getPreEcpm();

    String getBestEcpm();

    interface InteractionCallback {
        void onSplashAdClick();

        void onSplashAdShow();

        // closeType as the ad SDK gives it: 1 skipped, 2 countdown over.
        void onSplashAdClose(int closeType);
    }
}
