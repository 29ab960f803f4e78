// Stand-in for the DP content SDK's vertical pager of its draw feed (not the vendor's code).
package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/** A ViewPager on its side: pages stack top to bottom and an up or down swipe turns them. */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Cancels each page's horizontal slide and moves it vertically instead.
        setPageTransformer(true, (page, position) -> {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        });
    }

    /** Swaps the touch axes, so a vertical drag turns pages as a horizontal one would. */
    private MotionEvent swapped(MotionEvent ev) {
        float w = getWidth();
        float h = getHeight();
        if (w > 0 && h > 0) ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapped(ev));
        swapped(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapped(ev));
    }
}
