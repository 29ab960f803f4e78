// Stand-in for the DP content SDK's drama listener (not the vendor's code).
package com.bytedance.sdk.dp;

import java.util.Map;

/** The host's say on a drama page: which episodes are locked and how one gets unlocked. */
public abstract class IDPDramaListener {
    /** Handed to the host while an episode waits for its unlock. */
    public interface Callback {
        void onDramaRewardArrived();
    }

    /** True when episode index (from 1) may not play yet. */
    public boolean isNeedBlock(DPDrama drama, int index, Map<String, Object> map) {
        return false;
    }

    /** Asked for a blocked episode; it plays once the host calls callback.onDramaRewardArrived(). */
    public void showAdIfNeeded(DPDrama drama, Callback callback, Map<String, Object> map) {
    }

    /** While episode index plays: position and duration in ms. */
    public void onPlayProgress(DPDrama drama, int index, long position, long duration) {
    }
}
