/*
 * Static helpers that join their parts into one line and log it at debug, info or warn level;
 * error instead takes a single message and a throwable.
 */
package common;

import android.util.Log;

/**
 * Log lines made of parts: info(TAG, "id=", 3) logs "id=3".
 */
public class Logger {
    protected static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        // Each part goes in through its string form with no separator, so a null part shows as
        // "null".
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void warn(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
