/*
 * Holds the SDK endpoint URLs as static constants, each built once by appending a fixed path to
 * the network client's base URL. The general distribution endpoints sit at the top level, and the
 * real-name and anti-addiction endpoints sit in RealName. Because the values are final, they keep
 * whatever base URL was in effect when the class was loaded.
 */
package com.ss.union.game.sdk.core.base.constant;

import net.NetworkClient;

/** The SDK's endpoints, on the API host (the noun.api.base_url setting, read at first use). */
public class CoreUrls {
    public static final String URL_DISTRIBUTION_CONFIG = NetworkClient.INSTANCE.buildUrl("/distribution/sdk/config");
    public static final String URL_GET_SHOW_ECPM = NetworkClient.INSTANCE.buildUrl("/distribution/sdk/ad/show_ecpm");

    /**
     * The nested class loads on its own first access, separately from the outer constants.
     */
    public static class RealName {
        public static final String URL_GET_ANTI_ADDICTION_INFO = NetworkClient.INSTANCE.buildUrl("/distribution/sdk/anti_addiction/info");
        public static final String URL_CHECK_DEVICE_REAL_NAME = NetworkClient.INSTANCE.buildUrl("/distribution/sdk/real_name/device_check");
        public static final String URL_VERIFY_REAL_NAME = NetworkClient.INSTANCE.buildUrl("/distribution/sdk/real_name/verify");
    }
}
