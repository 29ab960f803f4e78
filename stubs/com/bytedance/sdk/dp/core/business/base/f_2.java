// Stand-in for the DP content SDK's presenter base (not the vendor's code).
package com.bytedance.sdk.dp.core.business.base;

public class f_2<V extends a_2.b_2> implements a_2.a_3<V> {
    /** The attached view; null once detached. */
    protected V a;

    @Override
    public void d(V view) {
        a = view;
    }

    @Override
    public void a() {
        a = null;
    }
}
