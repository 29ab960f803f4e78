// Stand-in for the APM SDK's logger (decompiler name).
package com.bytedance.apm.common.utility;

import android.util.Log;

public final class d_2 {
    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }
}
