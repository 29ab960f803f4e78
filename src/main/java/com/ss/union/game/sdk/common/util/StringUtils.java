/*
 * Null-safe emptiness check for any CharSequence, where null counts as empty.
 */
package com.ss.union.game.sdk.common.util;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
