// Stand-in for the CJPay SDK's settings (com.android.ttcjpaysdk.base.settings.a_2).
package com.android.ttcjpaysdk.base.settings;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Whether the user is a wallet VIP: no wallet account here, so not. */
    public boolean w() {
        return false;
    }
}
