/*
 * A single shared instance shows short toasts through AppContext's context. It can be called from
 * any thread because it moves the work to the main thread.
 */
package com.ss.union.game.sdk.common.util;

import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void show(final String msg) {
        // Null or empty text, or a context not yet set, shows nothing.
        if (TextUtils.isEmpty(msg) || AppContext.getContext() == null) {
            return;
        }
        // Toasts are shown on the main looper; runOnMainThread runs at once when the caller is
        // already there.
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(String msg) {
        show(msg);
    }
}
