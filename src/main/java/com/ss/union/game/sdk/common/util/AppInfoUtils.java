/*
 * Reads facts about the host app and the device for the SDK. Package metadata comes through the
 * PackageManager of AppContext's stored context, and the rest comes from android.os.Build
 * constants and the telephony service. The package and telephony lookups read that stored context,
 * so AppContext.init must have run before they are called.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class AppInfoUtils {

    /**
     * Flag 0 asks for no extra package data. Any lookup failure gives null, which the two version
     * getters turn into 0 or "".
     */
    private static PackageInfo packageInfo() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppDisplayName() {
        Context context = AppContext.getContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }

    public static long getVersionCode() {
        PackageInfo info = packageInfo();
        if (info == null) {
            return 0;
        }
        // From API 28 (P) the long version code also carries the high 32 bits; older platforms
        // only offer the int field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getOsApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The phone's device id (IMEI), or null where it may not be read. */
    public static String getUuid() {
        // Throwable is caught rather than only Exception, so a missing permission or a null
        // context both give null instead of throwing.
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Throwable e) {
            return null;
        }
    }
}
