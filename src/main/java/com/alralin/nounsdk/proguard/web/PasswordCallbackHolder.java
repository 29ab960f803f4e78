package com.alralin.nounsdk.proguard.web;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;

/** The set-password flow's callback while its page is open. */
public class PasswordCallbackHolder {
    private static TTCJPayRealNamePasswordCallback callback;

    public static TTCJPayRealNamePasswordCallback get() {
        return callback;
    }

    public static void set(TTCJPayRealNamePasswordCallback cb) {
        callback = cb;
    }
}
