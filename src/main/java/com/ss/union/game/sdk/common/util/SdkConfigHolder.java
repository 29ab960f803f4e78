package com.ss.union.game.sdk.common.util;

import java.security.MessageDigest;

public class SdkConfigHolder {
    /** Lowercase hex MD5 of the bytes (the signing-certificate fingerprint), or null. */
    public static String hashOf(byte[] bytes) {
        try {
            return DigestUtils.toHex(MessageDigest.getInstance(DigestUtils.ALGORITHM_MD5).digest(bytes));
        } catch (Exception e) {
            return null;
        }
    }
}
