package com.ss.union.game.sdk.core.applog.header;

import com.bytedance.applog.AppLog;

/** Custom fields AppLog sends in the header of every event. */
public class AppLogHeaderHelper {
    public static void setCommonHeader(String key, String value) {
        AppLog.setHeaderInfo(key, value);
    }
}
