// Stand-in for the DP content SDK's user page parameters (not the vendor's code).
package com.bytedance.sdk.dp;

public class DPWidgetUserProfileParam {
    PageType pageType;
    DPDramaDetailConfig detailConfig;

    public enum PageType { USER_DRAMA_HISTORY_PAGE }

    public static DPWidgetUserProfileParam get() {
        return new DPWidgetUserProfileParam();
    }

    public DPWidgetUserProfileParam pageType(PageType type) {
        pageType = type;
        return this;
    }

    public DPWidgetUserProfileParam dramaDetailConfig(DPDramaDetailConfig config) {
        detailConfig = config;
        return this;
    }
}
