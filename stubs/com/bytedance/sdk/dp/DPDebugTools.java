// Stand-in for the DP content SDK's debug switches (not the vendor's code).
package com.bytedance.sdk.dp;

public final class DPDebugTools {
    /** Whether the SDK's event log is printed. */
    public static boolean sApplogPrint;

    public static void m(boolean print) {
        sApplogPrint = print;
    }
}
