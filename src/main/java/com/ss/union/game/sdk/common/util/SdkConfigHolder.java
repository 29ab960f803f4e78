package com.ss.union.game.sdk.common.util;

import java.security.MessageDigest;

public class SdkConfigHolder {
    /** Lowercase hex MD5 of the bytes (the signing-certificate fingerprint), or null. */
    public static String hashOf(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
