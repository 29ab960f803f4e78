// Stand-in for the CJPay SDK's permission helper (com.ss.android.caijing.cjpay.env.permission.a_2), over Android's permission API.
package com.ss.android.caijing.cjpay.env.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final SparseArray<a_3> pending = new SparseArray<>();

    public static a_2 a() {
        return INSTANCE;
    }

    public static boolean a(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks the user; the answer comes back through the page's onRequestPermissionsResult. */
    public void requestPermissions(Activity activity, int requestCode, String[] permissions, String[] descriptions, a_3 callback) {
        pending.put(requestCode, callback);
        activity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        a_3 callback = pending.get(requestCode);
        pending.remove(requestCode);
        if (callback != null) {
            callback.a(requestCode, permissions, results);
        }
    }

    public abstract static class a_3 {
        public abstract void a(int requestCode, String[] permissions, int[] results);
    }
}
