/*
 * Holds a presenter built by the subclass; call initPresenter before using presenter, which
 * creates it and passes this activity to presenter.d.
 */
package com.alralin.nounsdk.core.base;

import com.bytedance.sdk.dp.core.business.base.a_2;

public abstract class ActivityMvpProxy<P extends a_2.a_3> extends NounBaseActivity implements a_2.b_2 {

    public P presenter;

    public abstract P createPresenter();

    public void initPresenter() {
        presenter = createPresenter();
        presenter.d(this);
    }

}
