package com.ss.union.game.sdk.common.util;

/**
 * The encoded lg_app_id is hidden text; it is not decoded here, so the app id stays unset.
 */
public class SecretUtils {
    public static String decode(String text) {
        return null;
    }
}
