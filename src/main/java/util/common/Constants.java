/*
 * Holds shared values: a version number, a charset name, an integer seed and a byte key.
 */
package util.common;

/**
 * 全局常量.
 */
public class Constants {
    public static final int VERSION = 2;

    /**字符集：utf-8*/
    public static final String CHARSET_NAME = "UTF-8";

    public static final int SEED = 0x881155ff;
    public static final byte[] ENCODED_KEY = new byte[]{'c', 'h', 'a', 'n', 'g', 'e', 'm', 'e'};
}
