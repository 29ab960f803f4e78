/*
 * Static helper that logs any throwable's stack trace at warning level.
 */
package log;

import android.util.Log;

public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void log(Throwable t) {
        Log.w("ExceptionLogger", t);
    }
}
