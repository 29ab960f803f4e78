// Stand-in for the DP content SDK's pager tab entry (not the vendor's code).
package com.bytedance.sdk.dp.core.business.view.tab;

public class b_2 {
    private final NewsPagerSlidingTab.f_2 tab;

    public b_2(NewsPagerSlidingTab.f_2 tab) {
        this.tab = tab;
    }

    /** The tab's title. */
    public String d() {
        return tab.title;
    }
}
