/*
 * A flag switches the layout between normal dispatch and taking every touch gesture from its
 * children. When the flag is off, the FrameLayout default decides.
 */
package com.alralin.nounsdk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** While intercepting, touches go to this layout itself instead of its children. */
public class InterceptFrameLayout extends FrameLayout {
    private boolean intercept;

    public InterceptFrameLayout(Context context) {
        super(context);
    }

    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies from the next intercept check. A gesture this layout has already intercepted stays
     * with it.
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }
}
