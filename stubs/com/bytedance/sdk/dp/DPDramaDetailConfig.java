// Stand-in for the DP content SDK's drama detail settings (not the vendor's code).
package com.bytedance.sdk.dp;

import android.content.Context;

public class DPDramaDetailConfig {
    public String mode;
    public int freeSet;
    public int lockSet;
    IDramaEnterDelegate enterDelegate;
    IDPDramaListener listener;

    public interface IDramaEnterDelegate {
        void onEnter(Context context, DPDrama drama, int entrance);
    }

    public static DPDramaDetailConfig obtain(String mode) {
        DPDramaDetailConfig config = new DPDramaDetailConfig();
        config.mode = mode;
        return config;
    }

    public DPDramaDetailConfig listener(IDPDramaListener listener) {
        this.listener = listener;
        return this;
    }

    public DPDramaDetailConfig setEnterDelegate(IDramaEnterDelegate delegate) {
        enterDelegate = delegate;
        return this;
    }
}
