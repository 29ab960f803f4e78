// Stand-in for the DP content SDK's pull-to-refresh layout (not the vendor's code).
package com.bytedance.sdk.dp.core.business.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A pull down past the pull-to-refresh height, while nothing under the finger can scroll up,
 * shows the refresh view and calls the listener; setRefreshing(false) puts the content back.
 */
public class DPRefreshLayout2 extends FrameLayout {
    private int refreshHeight;
    private int pullToRefreshHeight;
    private int refreshOffset;
    private View refreshView;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private float pulled;
    private final int touchSlop;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public DPRefreshLayout2(Context context) {
        this(context, null);
    }

    public DPRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshHeight(int px) {
        refreshHeight = px;
    }

    public void setPullToRefreshHeight(int px) {
        pullToRefreshHeight = px;
    }

    /** Gap between the top and the refresh view. */
    public void setRefreshOffset(int px) {
        refreshOffset = px;
    }

    public void setRefreshView(View view) {
        if (refreshView != null) removeView(refreshView);
        refreshView = view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                refreshHeight > 0 ? refreshHeight : LayoutParams.WRAP_CONTENT);
        params.topMargin = refreshOffset;
        view.setVisibility(GONE);
        addView(view, params);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean on) {
        refreshing = on;
        pull(on ? refreshHeight + refreshOffset : 0);
    }

    private void pull(float distance) {
        pulled = distance;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshView) child.setTranslationY(distance);
        }
        if (refreshView != null) refreshView.setVisibility(distance > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - downY > touchSlop && !canScrollUp(this, ev.getX(), ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) pull(Math.max(0, (ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshing) return true;
                boolean fire = pulled >= pullToRefreshHeight && pulled > 0;
                setRefreshing(fire);
                if (fire && listener != null) listener.onRefresh();
                return true;
            default:
                return true;
        }
    }

    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) return true;
        if (!(view instanceof ViewGroup)) return false;
        ViewGroup group = (ViewGroup) view;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            float cx = x + group.getScrollX() - child.getLeft();
            float cy = y + group.getScrollY() - child.getTop();
            if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
                    && cx < child.getWidth() && cy < child.getHeight() && canScrollUp(child, cx, cy)) {
                return true;
            }
        }
        return false;
    }
}
