// Stand-in for the DP content SDK's video card parameters (not the vendor's code).
package com.bytedance.sdk.dp;

import android.app.Activity;

public class DPWidgetVideoCardParams {
    public boolean mHideTitle;
    public IDislikeListener mDislikeListener;

    public interface IDislikeListener {
        void onSelected(String reason);
    }

    public static DPWidgetVideoCardParams obtain() {
        return new DPWidgetVideoCardParams();
    }

    public DPWidgetVideoCardParams hideTitle(boolean hide) {
        mHideTitle = hide;
        return this;
    }

    public DPWidgetVideoCardParams dislikeListener(Activity activity, IDislikeListener listener) {
        mDislikeListener = listener;
        return this;
    }
}
