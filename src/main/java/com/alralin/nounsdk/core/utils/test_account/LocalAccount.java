/*
 * Keeps the test account's token and uid in private SharedPreferences named "demo_account" and
 * mirrors them in the static currentAccount. saveAccount and clearAccount write with apply and
 * update the field at once, so readers see the change before the disk write finishes.
 */
package com.alralin.nounsdk.core.utils.test_account;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager;

public class LocalAccount {
    private final String token;
    private final long uid;
    
    public LocalAccount(String token, long uid) {
        this.token = token;
        this.uid = uid;
    }

    /**
     * Loaded when the class is first initialized, so InnerManager.getContext() must already return
     * a context by then.
     */
    public static LocalAccount currentAccount = loadAccount(InnerManager.getContext());
    
    private static LocalAccount loadAccount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("demo_account", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        long uid = sp.getLong("uid", 0);
        // An empty token or a uid at or below zero means no account, which is exactly what
        // clearAccount writes.
        return token.isEmpty() || uid <=0 ? null : new LocalAccount(token, uid);
    }
    
    public static void saveAccount(LocalAccount account) {
        SharedPreferences.Editor editor = InnerManager.getContext().getSharedPreferences("demo_account", Context.MODE_PRIVATE).edit();
        editor.putString("token", account.token);
        editor.putLong("uid", account.uid);
        editor.apply();
        currentAccount = account;
    }

    public static void clearAccount(){
        SharedPreferences.Editor editor = InnerManager.getContext().getSharedPreferences("demo_account", Context.MODE_PRIVATE).edit();
        editor.putString("token", "");
        editor.putLong("uid", 0);
        editor.apply();
        currentAccount = null;
    }

    public long getUid() {
        return uid;
    }
}
