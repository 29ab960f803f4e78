// Stand-in for the DP content SDK's pager tab strip: one TextView a page title (not the vendor's code).
package com.bytedance.sdk.dp.core.business.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NewsPagerSlidingTab extends HorizontalScrollView {
    private final LinearLayout strip;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener userListener;
    private int selected;
    private int colorNormal = 0xFF999999;
    private int colorSelected = 0xFF000000;
    private int textSize;
    private int textSizeSelected;
    private int indicatorColor = 0xFFE64949;
    private int indicatorWidth;
    private int dividerColor;
    private boolean roundCorner;

    /** A tab: key and title. */
    public static class f_2 {
        public final String key;
        public final String title;

        public f_2(String key, String title) {
            this.key = key;
            this.title = title;
        }
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            if (userListener != null) userListener.onPageScrolled(position, offset, offsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
            if (userListener != null) userListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (userListener != null) userListener.onPageScrollStateChanged(state);
        }
    };

    public NewsPagerSlidingTab(Context context) {
        this(context, null);
    }

    public NewsPagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        textSize = textSizeSelected = (int) (14 * density);
    }

    public void setTabTextColorNormal(int color) {
        colorNormal = color;
        select(selected);
    }

    public void setTabTextColorSelected(int color) {
        colorSelected = color;
        select(selected);
    }

    /** In pixels. */
    public void setTextSize(int px) {
        textSize = px;
        select(selected);
    }

    public void setTextSizeSelected(int px) {
        textSizeSelected = px;
        select(selected);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setBottomDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setRoundCornor(boolean round) {
        roundCorner = round;
        invalidate();
    }

    /** The indicator does not animate here, so there is nothing to scale. */
    public void setEnableIndicatorScale(boolean enable) {
    }

    /** In pixels; 0 spans the whole tab. */
    public void setIndicatorWidth(int px) {
        indicatorWidth = px;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        userListener = listener;
    }

    /** Builds one tab a page of the pager's adapter and follows the pager's page. */
    public void setViewPager(ViewPager viewPager) {
        if (pager != null) pager.removeOnPageChangeListener(pageListener);
        pager = viewPager;
        strip.removeAllViews();
        if (pager == null) return;
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            boolean on = i == position;
            tab.setTextColor(on ? colorSelected : colorNormal);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, on ? textSizeSelected : textSize);
            tab.setSelected(on);
        }
        View tab = strip.getChildAt(position);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        int h = getHeight();
        if (dividerColor != 0) {
            paint.setColor(dividerColor);
            canvas.drawRect(0, h - 1, Math.max(strip.getWidth(), getWidth()), h, paint);
        }
        View tab = strip.getChildAt(selected);
        if (tab == null) return;
        int width = indicatorWidth > 0 ? indicatorWidth : tab.getWidth();
        float left = tab.getLeft() + (tab.getWidth() - width) / 2f;
        float height = 3 * density;
        RectF rect = new RectF(left, h - height - density, left + width, h - density);
        paint.setColor(indicatorColor);
        float radius = roundCorner ? height / 2 : 0;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
