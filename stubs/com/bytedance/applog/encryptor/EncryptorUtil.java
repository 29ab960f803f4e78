// Stand-in for AppLog's native upload encryptor.
package com.bytedance.applog.encryptor;

public final class EncryptorUtil {
    /** The native library is not here: answers null, as the SDK does when it fails to load. */
    public static byte[] encrypt(byte[] data, int length) {
        return null;
    }
}
