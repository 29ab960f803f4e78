/*
 * Writes messages to Android's log at four levels; each call uses the caller's tag, or the fixed
 * CJPayH5 tag when legacy is true.
 */
package logging;

import android.util.Log;

/** Logs of the payment pages; a legacy log has no tag of its own. */
public class LogUtil {
    private static final String TAG = "CJPayH5";

    public static void info(String tag, String msg, boolean legacy) {
        // String.valueOf turns a null msg into the text "null" instead of passing null to Log.
        Log.i(legacy ? TAG : tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, boolean legacy) {
        Log.w(legacy ? TAG : tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, boolean legacy) {
        Log.e(legacy ? TAG : tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, boolean legacy) {
        Log.d(legacy ? TAG : tag, String.valueOf(msg));
    }

    /**
     * Always logs at info level under the given tag, with no legacy switch.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
