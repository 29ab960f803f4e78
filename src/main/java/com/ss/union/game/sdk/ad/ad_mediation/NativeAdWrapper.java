/*
 * Wraps a mediation native ad so that each call is forwarded to the wrapped ad object and show
 * calls also send analytics events for the slot id given at construction. Every forwarding method
 * first checks the wrapped ad for null and, when it is absent, does nothing or returns a fixed
 * default. The dislike, native and video callbacks are wrapped before they reach the ad. The two
 * show overloads share one throttle timestamp, so a burst of calls across both overloads is
 * measured as one sequence.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.ss.union.game.sdk.ad.callback.DislikeCallbackWrapper;
import com.ss.union.game.sdk.ad.callback.NativeCallbackWrapper;
import com.ss.union.game.sdk.ad.callback.VideoCallbackWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.bean.LGMediationFeedAdInfo;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import report.AdEventReporter;

import java.util.List;

public class NativeAdWrapper implements LGMediationAdNativeAd {

    private static final int MIN_INTERVAL = 1000;
    /**
     * Time of the last show call that was not throttled, in epoch milliseconds; 0 means no show
     * call has been recorded yet.
     */
    private long lastShowTime = 0;

    /**
     * May be null; each method checks for null before using it, so a wrapper built without an ad
     * can still be called.
     */
    private LGMediationAdNativeAd adObject;
    private String slotId;

    public NativeAdWrapper(String slotId, LGMediationAdNativeAd adObject) {
        this.adObject = adObject;
        this.slotId = slotId;
    }

    // Returns true when called again within MIN_INTERVAL ms of the last recorded call.
    private boolean isThrottled() {
        // Example: a call at 5000 passes and records 5000; a call at 5400 is throttled (400 <
        // 1000) and leaves 5000 in place; a call at 6100 passes (1100 >= 1000). Throttled calls
        // never move the timestamp, so the window is measured from the last call that passed.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowTime < MIN_INTERVAL) {
            return true;
        }
        lastShowTime = currentTime;
        return false;
    }

    @Override
    public void destroy() {
        if (adObject == null) return;

        adObject.destroy();
    }

    @Override
    public int getAdImageMode() {
        // With no ad, the numeric getters return 0, the boolean getters return false, the eCPM
        // getters return "" and the object getters return null.
        if (adObject == null) return 0;

        return adObject.getAdImageMode();
    }

    @Override
    public String getAdnName() {
        if (adObject == null) return null;

        return adObject.getAdnName();
    }

    @Override
    public String getBestEcpm() {
        if (adObject == null) return "";

        return adObject.getBestEcpm();
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        if (adObject == null) return null;

        return adObject.getDislikeDialog(activity);
    }

    @Override
    public String getEcpm() {
        if (adObject == null) return "";

        return adObject.getEcpm();
    }

    @Override
    public LGMediationFeedAdInfo getFeedAdInfo() {
        if (adObject == null) return null;

        return adObject.getFeedAdInfo();
    }

    @Override
    public int getInteractionType() {
        if (adObject == null) return 0;

        return adObject.getInteractionType();
    }

    @Override
    public ComplianceInfo getNativeAdAppInfo() {
        if (adObject == null) return null;

        return adObject.getNativeAdAppInfo();
    }

    @Override
    public String getPreEcpm() {
        if (adObject == null) return "";

        return adObject.getPreEcpm();
    }

    @Override
    public String getSlotId() {
        if (adObject == null) return null;

        return adObject.getSlotId();
    }

    @Override
    public boolean hasDislike() {
        if (adObject == null) return false;

        return adObject.hasDislike();
    }

    @Override
    public boolean isExpressAd() {
        if (adObject == null) return false;

        return adObject.isExpressAd();
    }

    @Override
    public boolean isReady() {
        if (adObject == null) return false;

        return adObject.isReady();
    }

    @Override
    public void registerView(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull List<View> clickViews, @Nullable List<View> clickViewList, MediationViewBinder mediationViewBinder) {
        if (adObject == null) return;

        adObject.registerView(activity, container, clickViews, clickViewList, mediationViewBinder);
    }

    @Override
    public void render() {
        if (adObject == null) return;

        adObject.render();
    }

    @Override
    public void setAppDownloadListener(LGMediationAdNativeAd.NativeAdAppDownloadListener listener) {
        if (adObject == null) return;

        adObject.setAppDownloadListener(listener);
    }

    @Override
    public void setDislikeCallback(Activity activity, LGMediationAdNativeAd.DislikeCallback callback) {
        // A null callback returns early, so nothing is passed to the ad in that case.
        if (adObject == null || callback == null) return;
        // The caller's callback is handed to DislikeCallbackWrapper, and the object it returns is
        // cast back to the callback type and registered in place of the caller's callback.
        LGMediationAdNativeAd.DislikeCallback wrapper = (LGMediationAdNativeAd.DislikeCallback) new DislikeCallbackWrapper(adObject).wrapper(callback);
        adObject.setDislikeCallback(activity, wrapper);
    }

    @Override
    public void setGMShakeViewListener(LGMediationAdNativeAd.NativeAdShakeViewListener listener) {
        if (adObject == null) return;

        adObject.setGMShakeViewListener(listener);
    }

    @Override
    public void setNativeAdListener(LGMediationAdNativeAd.NativeCallback callback) {
        if (adObject == null) return;

        // Unlike setNativeCallback, this passes the caller's listener to the ad as it is, with no
        // wrapper.
        adObject.setNativeAdListener(callback);
    }

    @Override
    public void setNativeCallback(LGMediationAdNativeAd.NativeCallback callback) {
        if (adObject == null || callback == null) return;
        LGMediationAdNativeAd.NativeCallback wrapper = (LGMediationAdNativeAd.NativeCallback) new NativeCallbackWrapper(adObject).wrapper(callback);
        adObject.setNativeCallback(wrapper);
    }

    @Override
    public void setVideoCallback(LGMediationAdNativeAd.VideoCallback callback) {
        if (adObject == null || callback == null) return;
        LGMediationAdNativeAd.VideoCallback wrapper = (LGMediationAdNativeAd.VideoCallback) new VideoCallbackWrapper(adObject).wrapper(callback);
        adObject.setVideoCallback(wrapper);
    }

    @Override
    public void showNativeAd(ViewGroup container) {
        // The show request is reported before the throttle and null checks, so it is counted even
        // when no ad is present.
        AdEventReporter.reportShowRequest(slotId, "native");

        // Throttling only adds a frequent-show report and does not stop the show; the timestamp
        // check also runs when adObject is null.
        if (isThrottled()) {
            AdEventReporter.reportFrequentShow(slotId, "native");
        }

        if (adObject == null) return;

        if (container.getContext() instanceof Activity) {
            adObject.showNativeAd(container);
        } else {
            adObject.showNativeAd(container);
        }
    }

    @Override
    public void showNativeAd(Activity activity, int x, int y) {
        AdEventReporter.reportShowRequest(slotId, "native");

        if (isThrottled()) {
            AdEventReporter.reportFrequentShow(slotId, "native");
        }

        if (adObject == null) return;

        adObject.showNativeAd(activity, x, y);
    }
}
