// Stand-in for the bridge SDK's logger (not the vendor's code).
package com.bytedance.sdk.bridge;

import android.util.Log;

public class l_2 {
    public static final l_2 a = new l_2();

    public void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
