/*
 * Resolves and caches a root cache directory named dpsdk, preferring external cache storage, and
 * creates named subdirectories such as net under it.
 */
package app.net;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 缓存目录工具。
 */
public final class CacheDirs {
    /**
     * Set on the first successful getCacheRoot call and reused after that, so the first context
     * decides the root for the whole process.
     */
    private static String cachePath;

    public static File getNetCacheDir(Context context) {
        return getOrCreateDir(context, "net");
    }

    private static File getOrCreateDir(Context context, String name) {
        File file = new File(getCacheRoot(context), name);
        try {
            if (!file.exists()) {
                // A failure here is ignored, and the File is returned whether or not the directory
                // exists.
                file.mkdirs();
            }
        } catch (Throwable ignored) {
        }
        return file;
    }

    public static String getCacheRoot(Context context) {
        if (!TextUtils.isEmpty(cachePath)) return cachePath;
        if (context == null) return null;
        // External storage is tried when it is mounted or is not removable; if getExternalCacheDir
        // still returns null, internal cache is used.
        boolean isSDCardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
        File rootDir = null;
        if (isSDCardMounted) {
            rootDir = context.getExternalCacheDir();
        }
        if (rootDir == null) rootDir = context.getCacheDir();
        File dpsdk = new File(rootDir, "dpsdk");
        cachePath = dpsdk.getAbsolutePath();
        if (!dpsdk.exists()) dpsdk.mkdirs();
        return cachePath;
    }
}
