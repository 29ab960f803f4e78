/*
 * Forwards preload outcomes to the manager's RequestLogger, turning a start timestamp into elapsed
 * milliseconds; nothing is logged when no monitor is set.
 */
package com.bytedance.news.preload.cache;

public class PreloadReporter {

    public static int ERROR_CODE_1000 = -1000;
    public static int ERROR_CODE_1001 = -1001;
    public static int ERROR_CODE_1002 = -1002;
    public static int ERROR_CODE_1003 = -1003;
    public static int ERROR_CODE_1004 = -1004;

    public static int ERROR_CODE_10000 = -10000;

    public static void report(int code, String url, boolean success, int load, long time_start) {
        reportError(code, url, success, load, time_start, null);
    }

    public static void reportError(int code, String url, boolean success, int load, long time_start, Throwable throwable) {
        // time_start must be a System.currentTimeMillis value; for example, a start of 1000 read
        // at 1250 logs 250.
        long time = System.currentTimeMillis() - time_start;
        RequestLogger monitor = PreloadManager.getInstance().getMonitor();
        if (monitor != null) {
            monitor.log(code, url, success, load, time, throwable);
        }
    }

}
