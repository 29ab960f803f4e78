/*
 * Hashes a string with MD5 or SHA-256 and returns the digest as lowercase hex, or null if hashing
 * fails.
 */
package com.ss.union.game.sdk.common.util;

import java.security.MessageDigest;

/**
 * md5和sha256的常见计算和转换。
 */
public class DigestUtils {
    public static final String ALGORITHM_MD5 = "MD5";
    /**
     * 获取安全散列算法1（Secure Hash Algorithm 1）
     */
    public static final String ALGORITHM_SHA1 = "SHA-1";

    /**
     * 256位版本的，安全散列算法（Secure Hash Algorithm, 缩写为SHA）
     */
    public static final String ALGORITHM_SHA256 = "SHA-256";

    public static String md5(String content) {
        return digest(content, ALGORITHM_MD5);
    }

    public static String sha256(String content) {
        return digest(content, ALGORITHM_SHA256);
    }

    private static String digest(String content, String algorithm) {
        // getBytes uses the platform default charset, so the same non-ASCII text can hash
        // differently where that charset differs.
        byte[] input = content.getBytes();
        try {
            // An empty algorithm name falls back to MD5.
            MessageDigest md = MessageDigest.getInstance(StringUtils.isEmpty(algorithm) ? ALGORITHM_MD5 : algorithm);
            md.update(input);
            return toHex(md.digest());
        } catch (Exception ignore) {
        }

        return null;
    }

    static String toHex(byte[] bytes) {
        if (null == bytes) {
            return null;
        }
        StringBuilder result = new StringBuilder();

        for (byte b : bytes) {
            // %02x gives each byte two digits and shows negative bytes unsigned, so -1 becomes ff
            // and an MD5 result is always 32 characters.
            result.append(String.format("%02x", b));
        }
        return result.toString();
    }
}
