package com.alralin.nounsdk.api;

import android.support.v4.app.Fragment;

/** Supplies the host app's own tab inside the drama center. */
public abstract class AbsDramaTabProvider {

    public abstract Fragment createFragment();

    public void onScrollToTop() {
    }

    public void onRefresh() {
    }
}
