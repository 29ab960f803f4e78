/*
 * Writes debug lines under a tag built from the configured prefix and a fixed module name, with
 * one method per module.
 */
package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.common.util.logger.Logger2;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/** Core log lines, tagged with the configured logger prefix and the module. */
public class LogCoreUtils {

    public static void log(String msg) {
        Logger2.debug(tag("Core"), msg);
    }

    public static void logInit(String msg) {
        Logger2.debug(tag("Init"), msg);
    }

    public static void logPermission(String msg) {
        Logger2.debug(tag("Permission"), msg);
    }

    public static void logZenvaRio(String msg) {
        Logger2.debug(tag("ZenvaRio"), msg);
    }

    public static void logDeviceZenvaRio(String msg) {
        Logger2.debug(tag("DeviceZenvaRio"), msg);
    }

    private static String tag(String module) {
        // The prefix is read again on every call, e.g. a prefix X with module Init gives the tag
        // X_Init.
        return ConfigManager.AppConfig.loggerPrefix() + "_" + module;
    }
}
