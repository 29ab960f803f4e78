/*
 * Holds fixed build constants for this ad mediation module: a release build with debug off, plus a
 * version name and its numeric code.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

public final class AdBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.ss.union.game.sdk.ad.ad_mediation";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1031;
    public static final String VERSION_NAME = "1.0.3.1";
}
