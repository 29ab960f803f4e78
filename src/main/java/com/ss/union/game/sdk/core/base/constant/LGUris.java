package com.ss.union.game.sdk.core.base.constant;

public class LGUris {
    /** The SDK talks to its production endpoints; there is no sandbox build here. */
    public static boolean isReleaseEnv() {
        return true;
    }
}
