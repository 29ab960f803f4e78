// Stand-in for the DP content SDK's log helper (not the vendor's code).
package com.bytedance.sdk.dp.utils;

import android.util.Log;

public final class l_2 {
    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }
}
