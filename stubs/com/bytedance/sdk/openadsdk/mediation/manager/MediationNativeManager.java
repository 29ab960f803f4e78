// Stand-in for the ad SDK's banner/feed mediation manager (placeholder ads are express ads without dislike or shake).
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationShakeViewListener;

import java.util.function.Supplier;

public class MediationNativeManager extends MediationBaseManager {
    public MediationNativeManager(Supplier<MediationAdEcpmInfo> showEcpm) {
        super(showEcpm);
    }

    public boolean hasDislike() {
        return false;
    }

    public boolean isExpress() {
        return true;
    }

    public void setShakeViewListener(MediationShakeViewListener listener) {
    }
}
