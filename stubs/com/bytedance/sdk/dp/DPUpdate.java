// Stand-in for the DP content SDK's runtime switches (not the vendor's code).
package com.bytedance.sdk.dp;

public final class DPUpdate {
    static boolean sPersonalRec = true;

    public static void setPersonalRec(boolean on) {
        sPersonalRec = on;
    }
}
