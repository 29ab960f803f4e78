package com.ss.union.game.sdk.core.base.router.service;

import com.ss.union.game.sdk.core.base.config.GameOptionConfig;

public class ServiceRouterManager {
    private static final CrashRouter CRASH_ROUTER = new CrashRouter();

    public static CrashRouter getCrashRouter() {
        return CRASH_ROUTER;
    }

    public static class CrashRouter {
        /** On when the app config (OtherConfig.enable_catch) asks for callback crashes to be caught. */
        public boolean enableCrashStatistics() {
            return GameOptionConfig.GameOption.OtherConfig.isEnableCatch();
        }
    }
}
