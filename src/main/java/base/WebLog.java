package base;

import android.util.Log;

import common.Logger;

/**
 * Log lines made of parts: debug(TAG, "id=", 3) logs "id=3". Logger's lines, plus an error line
 * made of parts.
 */
public class WebLog extends Logger {

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }
}
