// Stand-in for the DP content SDK's draw feed parameters (not the vendor's code).
package com.bytedance.sdk.dp;

public class DPWidgetDrawParams {
    public String mAdCodeId;
    public String mNativeAdCodeId;
    public int mDrawContentType;
}
