// Stand-in for the DP content SDK's news feed parameters (not the vendor's code).
package com.bytedance.sdk.dp;

public class DPWidgetNewsParams {
    /** Rows drawn as separate cards. */
    public boolean mCardStyle;
}
