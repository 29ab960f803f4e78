/*
 * Gives the preload cache's root folder, ttpreload under the app cache dir, and the default
 * storage name.
 */
package com.bytedance.news.preload.cache;

import android.content.Context;

import java.io.File;

class CacheFileUtil {
    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "ttpreload");
    }

    public static String getDefaultName() {
        return "web_resource";
    }
}
