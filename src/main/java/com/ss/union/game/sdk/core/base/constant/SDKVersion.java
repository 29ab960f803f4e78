package com.ss.union.game.sdk.core.base.constant;

/* 管理内置 SDK 版本号 */
public class SDKVersion {

    /**
     * Sent as the numeric sdk_version in event headers and shown in the debug version string.
     */
    public static final int LG_SDK_VERSION_CODE = 1031;
    public static final String LG_SDK_VERSION_NAME = "1.0.3.1";
    public static final String LG_SDK_TYPE_U_SDK = "lg_sdk";

    // 广告 SDK 版本
    public static final String SDK_VERSION_AD_PANGOLIN = "5.9.1.0";

    // 深度转化 SDK 版本
    public static final String SDK_VERSION_APPLOG = "6.14.3";
}
