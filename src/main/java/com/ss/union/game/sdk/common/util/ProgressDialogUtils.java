/*
 * Shows and hides a blocking spinner on whichever activity ActivityCallbackUtils reports as on
 * top. Callers keep the returned dialog so they can pass it to dismiss later.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressDialogUtils {

    /** Shows a spinner on the top activity; null when there is none. */
    public static ProgressDialog create() {
        Activity activity = ActivityCallbackUtils.getTopActivity();
        if (activity == null) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        // Not cancelable, so the back key cannot close it; only dismiss does.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void dismiss(ProgressDialog dialog) {
        // Accepts the null that create can return, and ignores a dialog that is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
