// Stand-in for the DP content SDK's drama listener (not the vendor's code).
package com.bytedance.sdk.dp;

public abstract class IDPDramaListener {
    /** Handed to the host while an episode waits for its unlock. */
    public interface Callback {
        void onDramaRewardArrived();
    }
}
