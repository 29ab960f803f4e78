// Stand-in for the ad SDK's reward-video mediation manager.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.function.Supplier;

public class MediationRewardManager extends MediationBaseManager {
    public MediationRewardManager(Supplier<MediationAdEcpmInfo> showEcpm) {
        super(showEcpm);
    }
}
