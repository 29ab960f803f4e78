package com.bytedance.news.preload.cache;

/**
 * 主要负责数据的上报
 *
 */
public interface RequestLogger {
    /**
     * Log.
     *
     * @param type      the type
     * @param sourceUrl the source url
     * @param isSuccess whether the request succeeded
     * @param code      the code
     * @param time      the time
     * @param throwable the throwable
     */
    void log(int type, String sourceUrl, boolean isSuccess, int code, long time,  Throwable throwable);
}
