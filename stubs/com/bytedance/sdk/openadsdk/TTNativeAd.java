// Stand-in for the ad SDK's native ad base type and its interaction listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public abstract class TTNativeAd extends PlaceholderAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    TTNativeAd(Activity activity, AdSlot slot, String ritType) {
        super(activity, slot, ritType);
    }
}
