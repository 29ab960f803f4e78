/*
 * Wraps a mediated banner ad so that each show request, and each click, show and render-failure
 * event, is reported under the slot's code ID before it reaches the inner ad or the caller's
 * callback. Both show overloads check a one-second window through the shared lastShowTime; a call
 * inside the window is reported as frequent but still proceeds. Inner-ad show calls are posted to
 * the UI thread when an Activity is at hand. Every accessor returns an empty or false value when
 * the wrapped ad is null.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.callback.InteractionCallbackWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.thread.AdThreadHelper;

import report.AdEventReporter;

class BannerAdWrapper implements LGMediationAdBannerAd {

    /**
     * Reports each event to AdEventReporter with type banner, then forwards it to the wrapped
     * callback if one is set. Render success is forwarded without a report.
     */
    public static class BannerInteractionCallback implements InteractionCallback {

        private String codeId;
        private InteractionCallback callback;

        public BannerInteractionCallback(String codeId, InteractionCallback callback) {
            this.codeId = codeId;
            this.callback = callback;
        }

        @Override
        public void onAdClicked() {
            AdEventReporter.reportClick(codeId, "banner");
         if (callback != null) {
                callback.onAdClicked();
            }
        }

        @Override
        public void onAdShow() {
            AdEventReporter.reportShow(codeId, "banner");
            if (callback != null) {
                callback.onAdShow();
            }
        }

        @Override
        public void onRenderFail(int code, String message) {
            AdEventReporter.reportRenderFail(codeId, "banner"
                    , String.valueOf(code),
                    message);
            if (callback != null) {
                callback.onRenderFail(code, message);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (callback != null) {
                callback.onRenderSuccess(view, width, height);
            }
        }
    }
    private static final int SHOW_INTERVAL_MS = 1000;
    private LGMediationAdBannerAd ad;
    private String codeId;
    /**
     * Zero means the first show is never throttled, since now minus zero far exceeds the interval.
     */
    private long lastShowTime = 0;

    // 距上次 show 不足 1 秒时返回 true
    private boolean checkThrottled() {
        // Example: last show at 10000 ms and a call at 10600 gives a gap of 600 < 1000, so it
        // returns true and lastShowTime stays 10000. A call at 11200 returns false and moves
        // lastShowTime to 11200.
        long now = System.currentTimeMillis();
        if (now - lastShowTime < SHOW_INTERVAL_MS) {
            return true;
        }
        lastShowTime = System.currentTimeMillis();
        return false;
    }

    public BannerAdWrapper(String codeId, LGMediationAdBannerAd ad) {
        this.codeId = codeId;
        this.ad = ad;
    }

    public static LGMediationAdBannerAd getAd(BannerAdWrapper wrapper) {
        return wrapper.ad;
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        if (ad ==null || callback ==null) {
            return;
        }
        // The caller's callback is wrapped first by InteractionCallbackWrapper and then by
        // BannerInteractionCallback, so reporting happens before the wrapped chain runs.
        InteractionCallback interactionCallback = new InteractionCallbackWrapper(ad)
                .wrapper(callback);
        ad.setInteractionCallback(new BannerInteractionCallback(codeId, interactionCallback));
    }

    @Override
    public void remove() {
        if (ad ==null ) {
            return;
        }
        ad.remove();
    }

    @Override
    public String getEcpm() {
        if (ad ==null ) {
            return "";
        }
        return ad.getEcpm();
    }

    @Override
    public String getPreEcpm() {
        if (ad ==null ) {
            return "";
        }
        return ad.getPreEcpm();
    }

    @Override
    public String getBestEcpm() {
        if (ad ==null ) {
            return "";
        }
        return ad.getBestEcpm();
    }

    @Override
    public void show(Activity activity, int widthInDp, int heightInDp) {
        AdEventReporter.reportShowRequest(codeId, "banner");
        // Throttling only adds a frequent-show report; it does not stop the show below.
        if (checkThrottled()) {
            AdEventReporter.reportFrequentShow(codeId, "banner");
        }
        if (ad ==null ) {
            return;
        }
        // The runnable fetches the ad through getAd at the moment it runs on the UI thread.
        AdThreadHelper.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                BannerAdWrapper.getAd(BannerAdWrapper.this).show(activity, widthInDp, heightInDp);
            }
        });
    }

    @Override
    public void show(ViewGroup container) {
        AdEventReporter.reportShowRequest(codeId, "banner");
        if (checkThrottled()) {
            AdEventReporter.reportFrequentShow(codeId, "banner");
        }

        if (ad == null) {
            return;
        }
        // Without an Activity context there is no UI-thread post, so the ad is shown on the
        // calling thread.
        Context context = container.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            AdThreadHelper.runOnUiThread(activity, new Runnable() {
                @Override
                public void run() {
                    BannerAdWrapper.getAd(BannerAdWrapper.this).show(container);
                }
            });
        } else {
            ad.show(container);
        }
    }

    @Override
    public boolean isReady() {
        if (ad ==null ) {
            return false;
        }
        return ad.isReady();
    }

}
