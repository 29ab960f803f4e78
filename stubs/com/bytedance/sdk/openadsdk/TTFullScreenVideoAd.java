// Stand-in for the ad SDK's full-screen (interstitial) video: shown as a placeholder page; closing it after show completes the video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFullScreenVideoAd extends PlaceholderAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final MediationBaseManager manager = new MediationBaseManager(this::showEcpm);
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Activity activity, AdSlot slot) {
        super(activity, slot, "fullVideo");
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        shown = true;
        showPage(content(activity), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }
        }, "×", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // In this stub, closing always reports a completed video and onSkippedVideo is
                    // never called, whereas the SDK reports a skip when the user skips.
                    listener.onVideoComplete();
                    listener.onAdClose();
                }
            }
        });
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
