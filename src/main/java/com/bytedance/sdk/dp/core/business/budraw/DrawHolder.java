package com.bytedance.sdk.dp.core.business.budraw;

import com.bytedance.sdk.dp.core.business.view.RecyclePagerAdapter;

/**
 * A page of the draw feed. The adapter tells the selected page when it shows, pauses, resumes and
 * stops, and when a refresh replaces the items.
 */
public abstract class DrawHolder<T> extends RecyclePagerAdapter.PagerHolder<T> {
    protected boolean refreshing;

    public void onShow() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
