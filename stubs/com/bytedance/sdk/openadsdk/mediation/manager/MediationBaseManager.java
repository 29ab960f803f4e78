// Stand-in for the ad SDK's per-ad mediation manager: ready until shown or destroyed; the show eCPM exists once shown.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.function.Supplier;

public class MediationBaseManager {
    private final Supplier<MediationAdEcpmInfo> showEcpm;
    private boolean destroyed;

    public MediationBaseManager(Supplier<MediationAdEcpmInfo> showEcpm) {
        this.showEcpm = showEcpm;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm.get();
    }

    public boolean isReady() {
        return !destroyed && showEcpm.get() == null;
    }

    public void destroy() {
        destroyed = true;
    }
}
