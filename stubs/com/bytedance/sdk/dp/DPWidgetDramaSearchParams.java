// Stand-in for the DP content SDK's drama search parameters (not the vendor's code).
package com.bytedance.sdk.dp;

public class DPWidgetDramaSearchParams {
    DPDramaDetailConfig detailConfig;
    boolean fuzzy;

    public static DPWidgetDramaSearchParams obtain() {
        return new DPWidgetDramaSearchParams();
    }

    public DPWidgetDramaSearchParams detailConfig(DPDramaDetailConfig config) {
        detailConfig = config;
        return this;
    }

    public DPWidgetDramaSearchParams isFuzzy(boolean fuzzy) {
        this.fuzzy = fuzzy;
        return this;
    }
}
