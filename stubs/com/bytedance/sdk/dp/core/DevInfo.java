// Stand-in for the DP content SDK's device and partner info (not the vendor's code).
package com.bytedance.sdk.dp.core;

import com.bytedance.sdk.dp.DPSdkConfig;

public final class DevInfo {
    public static DPSdkConfig.ArticleDetailListTextStyle sArticleDetailListFontStyle;
    public static String sPartner = "";
}
