// Stand-in for the ad SDK's express (banner) ad: its view renders and shows when attached, and reports taps.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTNativeExpressAd extends PlaceholderAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final MediationNativeManager manager = new MediationNativeManager(this::showEcpm);
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Activity activity, AdSlot slot) {
        super(activity, slot, "banner");
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = adView(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, 1);
                    }
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    shown = true;
                    if (listener != null) {
                        listener.onRenderSuccess(v, slot.width, slot.height);
                        listener.onAdShow(v, 1);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing in this stub, whereas the ad SDK keeps the callback and calls it when the user
     * dismisses the ad through its dislike dialog.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void destroy() {
        manager.destroy();
    }
}
