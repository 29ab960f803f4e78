/*
 * Static helpers that each read the given context or activity, with no shared state. The toast
 * methods skip silently on a null context or a null or empty message. The version getters fall
 * back to an empty name or to code 0 when the package info can't be read.
 */
package com.alralin.nounsdk.proguard.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/** App and device facts and toasts for the payment bridge. */
public class AppUtils {

    public static void showToast(Context context, String msg) {
        if (context != null && msg != null && !msg.isEmpty()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** An error shown as a toast; a positive duration is the toast length. */
    public static void showErrorInfo(Context context, String msg, int duration) {
        if (context != null && msg != null && !msg.isEmpty()) {
            // Any positive duration means LENGTH_LONG and zero or less means LENGTH_SHORT, so the
            // value is not a time.
            Toast.makeText(context, msg, duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return app.util.AppUtils.isPackageInstalled(context, packageName);
    }

    /** A modal page opens only over a live page. */
    public static boolean canOpenModal(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        // From API 28 the long version code is read; older releases give the int field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    public static String encodeAccount(String value) {
        // Null becomes an empty string; any other value is percent-encoded for a URI, e.g. "a b"
        // becomes "a%20b".
        return value == null ? "" : Uri.encode(value);
    }

    /** Hardware present and at least one fingerprint enrolled. */
    public static boolean isFingerprintSupported(Context context) {
        FingerprintManager fm = context.getSystemService(FingerprintManager.class);
        try {
            return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Looks up this app's own package; when it is not found, the null makes the version
            // getters return their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
