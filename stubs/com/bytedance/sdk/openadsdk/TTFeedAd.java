// Stand-in for the ad SDK's feed ad: an express placeholder that renders on render(), shows when attached and reports taps.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.ArrayList;
import java.util.List;

public class TTFeedAd extends TTNativeAd {
    public interface VideoAdListener {
        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoLoad(TTFeedAd ad);
    }

    private final MediationNativeManager manager = new MediationNativeManager(this::showEcpm);
    private MediationExpressRenderListener renderListener;
    private AdInteractionListener interactionListener;
    private View view;

    TTFeedAd(Activity activity, AdSlot slot) {
        super(activity, slot, "feed");
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    public View getAdView() {
        if (view == null) {
            view = adView(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (renderListener != null) {
                        renderListener.onAdClick();
                    }
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, TTFeedAd.this);
                    }
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    shown = true;
                    if (renderListener != null) {
                        renderListener.onAdShow();
                    }
                    if (interactionListener != null) {
                        interactionListener.onAdShow(TTFeedAd.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    /** Answers on the main thread with the slot's size. */
    public void render() {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (renderListener != null) {
                    renderListener.onRenderSuccess(getAdView(), slot.width, slot.height, true);
                }
            }
        });
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    /**
     * This stub keeps only the listener and ignores the click, creative and download view lists,
     * whereas the SDK binds taps on those views to the ad.
     */
    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           List<View> directDownloadViews, AdInteractionListener listener, MediationViewBinder binder) {
        interactionListener = listener;
    }

    public int getImageMode() {
        return 0;
    }

    /**
     * Gives null in this stub, unlike the SDK, which gives a dislike dialog for the ad.
     */
    public TTAdDislike getDislikeDialog(Activity activity) {
        return null;
    }

    public String getTitle() {
        // This stub gives a fixed "AD", where the SDK gives the creative's title.
        return "AD";
    }

    public String getDescription() {
        return "";
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    public int getAdViewWidth() {
        return slot.width;
    }

    public int getAdViewHeight() {
        return slot.height;
    }

    public String getButtonText() {
        return "";
    }

    public List<TTImage> getImageList() {
        return new ArrayList<>();
    }

    public String getSource() {
        return "";
    }

    public int getInteractionType() {
        return 0;
    }

    public ComplianceInfo getComplianceInfo() {
        return null;
    }

    /**
     * Ignored in this stub; the SDK reports download progress to this listener.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /**
     * Ignored in this stub; the SDK reports playback progress to this listener.
     */
    public void setVideoAdListener(VideoAdListener listener) {
    }

    public void destroy() {
        manager.destroy();
    }
}
