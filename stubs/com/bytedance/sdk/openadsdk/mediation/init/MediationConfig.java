// Stand-in for the ad SDK's mediation config and its builder.
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.Map;

public final class MediationConfig {
    public static class Builder {
        public Builder setPublisherDid(String did) {
            return this;
        }

        public Builder setLocalExtra(Map<String, Object> extra) {
            return this;
        }

        public Builder setOpenAdnTest(boolean open) {
            return this;
        }

        /**
         * The setters keep nothing here, unlike the SDK's builder, which stores them.
         */
        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
