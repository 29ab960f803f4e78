// Stand-in for the CJPay SDK's page helpers (com.android.ttcjpaysdk.base.framework.b_2).
package com.android.ttcjpaysdk.base.framework;

import android.app.Activity;
import android.view.WindowManager;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;

public class b_2 {
    public static final Pages b = new Pages();

    /** Blocks screenshots of the page. */
    public static void f(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static void h(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static class Pages {
        /** Closes every SDK page. */
        public void g(Activity activity) {
            CJPayH5Activity.finishAll();
        }

        /** Closes this page. */
        public void c(Activity activity) {
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
