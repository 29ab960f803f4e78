/*
 * Declares a loaded native feed ad that may be express or self-rendered. Express ads report
 * through setNativeCallback. Self-rendered ads expose their material through getFeedAdInfo and
 * take the caller's views through registerView, which is where setNativeAdListener takes effect.
 * Nested interfaces carry click and show, dislike, shake, video and download events.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.ss.union.game.sdk.ad.ad_mediation.bean.LGMediationFeedAdInfo;

import java.util.List;

/**
 * A loaded native (feed) ad, express or self-rendered.
 */
public interface LGMediationAdNativeAd {

    void destroy();

    int getAdImageMode();

    String getAdnName();

    String getBestEcpm();

    TTAdDislike getDislikeDialog(Activity activity);

    String getEcpm();

    LGMediationFeedAdInfo getFeedAdInfo();

    int getInteractionType();

    ComplianceInfo getNativeAdAppInfo();

    String getPreEcpm();

    String getSlotId();

    boolean hasDislike();

    boolean isExpressAd();

    boolean isReady();

    /**
     * Takes the container, two view lists for clicks and creatives, and a MediationViewBinder from
     * the ad SDK.
     */
    void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews, MediationViewBinder mediationViewBinder);

    void render();

    void setAppDownloadListener(NativeAdAppDownloadListener listener);

    void setDislikeCallback(Activity activity, DislikeCallback callback);

    void setGMShakeViewListener(NativeAdShakeViewListener listener);

    // For self-rendered ads; takes effect through registerView.
    void setNativeAdListener(NativeCallback callback);

    // For express ads.
    void setNativeCallback(NativeCallback callback);

    void setVideoCallback(VideoCallback callback);

    void showNativeAd(ViewGroup container);

    // x and y are the ad's left and top margins in pixels inside the activity's content.
    void showNativeAd(Activity activity, int x, int y);

    interface NativeCallback {
        void onAdClicked();

        void onAdShow();

        /**
         * The order here is view, message, code, unlike the banner's onRenderFail(code, message).
         */
        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(float width, float height);
    }

    /**
     * Gets position, value and enforce, as the banner's onSelected does.
     */
    interface DislikeCallback {
        void onClose(int position, String value, boolean enforce);
    }

    interface NativeAdShakeViewListener {
        void onDismissed();
    }

    /**
     * onProgressUpdate passes the current position and the total duration as longs.
     */
    interface VideoCallback {
        void onProgressUpdate(long current, long duration);

        void onVideoCompleted();

        void onVideoResume();

        void onVideoPause();

        void onVideoStart();

        void onVideoError(int errorCode, int extraCode);

        void onVideoLoad();
    }

    /**
     * Progress events carry byte counts with file and app names; onDownloadFinished has only the
     * total, and onIdle has no arguments.
     */
    interface NativeAdAppDownloadListener {
        void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFinished(long totalBytes, String fileName, String appName);

        void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

        void onIdle();

        void onInstalled(String fileName, String appName);
    }
}
