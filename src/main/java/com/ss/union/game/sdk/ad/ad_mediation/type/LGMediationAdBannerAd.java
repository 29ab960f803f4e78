/*
 * Declares what a loaded banner ad offers: interaction and dislike callbacks, showing at pixel
 * margins in an activity or in a container, removal, readiness and eCPM values.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A loaded banner ad.
 */
public interface LGMediationAdBannerAd {

    void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);

    void setInteractionCallback(InteractionCallback callback);

    // left and top are the banner's margins in pixels inside the activity's content.
    void show(Activity activity, int left, int top);

    void show(ViewGroup container);

    void remove();

    String getEcpm();

    String getPreEcpm();

    String getBestEcpm();

    boolean isReady();

    /**
     * Render results arrive with the rendered view and its size.
     */
    interface InteractionCallback {
        void onAdClicked();

        void onAdShow();

        void onRenderFail(int code, String message);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * Dislike dialog events; onSelected receives position, value and an enforce flag.
     */
    interface DislikeInteractionCallback {
        void onCancel();

        void onSelected(int position, String value, boolean enforce);

        void onShow();
    }
}
