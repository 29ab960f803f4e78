package monitor;

import android.util.Log;

/**
 * Playback log; important lines at info level, the rest at debug.
 */
public class MonitorLog {
    private static final MonitorLog INSTANCE = new MonitorLog();

    public static MonitorLog getInstance() {
        return INSTANCE;
    }

    public void log(String msg, boolean important) {
        Log.println(important ? Log.INFO : Log.DEBUG, "TTVideoMonitor", msg);
    }
}
