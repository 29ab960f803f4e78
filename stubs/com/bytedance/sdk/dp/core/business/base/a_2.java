// Stand-in for the DP content SDK's MVP contract (not the vendor's code).
package com.bytedance.sdk.dp.core.business.base;

import android.content.Context;

public interface a_2 {
    /** Presenter: d attaches the view, a detaches it. */
    interface a_3<V extends b_2> {
        void d(V view);

        void a();
    }

    /** View. */
    interface b_2 {
        Context getContext();
    }
}
