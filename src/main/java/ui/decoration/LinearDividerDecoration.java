/*
 * Draws straight dividers between the items of a RecyclerView list: horizontal lines under items
 * in a vertical list, or vertical lines after items in a horizontal list. getItemOffsets reserves
 * dividerSize after each item on the bottom or right, and onDraw paints a ColorDrawable into that
 * space, optionally before the first visible child and after the last. The setters can change
 * color, size, margins and both flags after construction. Orientation changes only when given
 * OrientationHelper.HORIZONTAL or VERTICAL.
 */
package ui.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal or Vertical dividers
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int dividerSize;
    private int orientation; // orientation: OrientationHelper.HORIZONTAL or VERTICAL
    private final Rect bounds = new Rect();
    private final Rect drawRect = new Rect();
    private int marginStart = 0; // include left padding
    private int marginEnd = 0;
    private boolean drawBeforeFirst = false;
    private boolean drawLast = false;

    public void setOrientation(int orientation) {
        // Any other value is ignored and the previous orientation stays; getItemOffsets and onDraw
        // treat anything that is not VERTICAL as horizontal.
        if (orientation == OrientationHelper.HORIZONTAL || orientation == OrientationHelper.VERTICAL) {
            this.orientation = orientation;
        }
    }

    public void setDrawBeforeFirst(boolean drawBeforeFirst) {
        this.drawBeforeFirst = drawBeforeFirst;
    }

    public void setDividerColor(@ColorInt int dividerColor) {
        this.divider = new ColorDrawable(dividerColor);
    }

    public void setDrawLast(boolean drawLast) {
        this.drawLast = drawLast;
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public void setMarginStart(@Dimension int marginStart) {
        this.marginStart = marginStart;
    }

    public void setMarginEnd(@Dimension int marginEnd) {
        this.marginEnd = marginEnd;
    }

    public LinearDividerDecoration(int orientation,
                                   @Dimension int size,
                                   @ColorInt int dividerColor){
        this.dividerSize = size;
        this.divider = new ColorDrawable(dividerColor);
        setOrientation(orientation);
    }

    public LinearDividerDecoration(int orientation){
        setOrientation(orientation);
        // Defaults to a size of 1 and an opaque black divider.
        this.dividerSize = 1;
        this.divider = new ColorDrawable(Color.parseColor("#000000"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last included, gets the gap; drawLast only decides whether that last gap
        // is painted.
        if (orientation == OrientationHelper.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0)
            return;
        if (parent.getLayoutManager() == null)
            return;
        if (divider == null)
            return;
        // The save and restore pair keeps the clipRect calls below from affecting later drawing on
        // the same canvas.
        c.save();
        // When the list clips to its padding, the dividers are clipped to the padded area; in
        // vertical lists the right end also stops at the padding.
        boolean isClip = parent.getClipToPadding();
        final int left;
        final int right;
        final int top;
        final int bottom;
        final int width = parent.getWidth();
        final int height = parent.getHeight();
        final int paddingRight = parent.getPaddingRight();
        final int paddingTop = parent.getPaddingTop();
        final int paddingBottom = parent.getPaddingBottom();
        final int paddingLeft = parent.getPaddingLeft();
        int i_size = parent.getChildCount();
        if (orientation == OrientationHelper.VERTICAL) {
            // The left edge uses marginStart alone, even when clipping, while the right edge also
            // subtracts paddingRight.
            left = marginStart;
            right = width - marginEnd + (isClip ? -paddingRight : 0);
            if (isClip) {
                c.clipRect(left, paddingTop, right, height - paddingBottom);
            }
            if (drawBeforeFirst) {
                View child = parent.getChildAt(0);
                parent.getDecoratedBoundsWithMargins(child, bounds);
                drawRect.left = left;
                // Translation is added so the line follows the item while it animates; the extra
                // line sits at the top of the first child's decorated bounds.
                drawRect.top = (int) (bounds.top + child.getTranslationY());
                drawRect.right = right;
                drawRect.bottom = drawRect.top + dividerSize;
                divider.setBounds(drawRect);
                divider.draw(c);
            }
            // Without drawLast the last visible child is skipped, e.g. 5 children draw 4 lines.
            if (!drawLast) {
                i_size -= 1;
            }
            for (int i = 0; i < i_size; ++i) {
                View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, bounds);
                drawRect.left = left;
                // Decorated bounds include the gap added by getItemOffsets, so bottom minus
                // dividerSize falls exactly in the reserved strip under the item.
                drawRect.top = (int) (bounds.bottom + child.getTranslationY() - dividerSize);
                drawRect.right = right;
                drawRect.bottom = drawRect.top + dividerSize;
                divider.setBounds(drawRect);
                divider.draw(c);
            }
        } else {
            // Vertical bars run the full height of the list, or only between the top and bottom
            // padding when clipping.
            top = isClip ? paddingTop : 0;
            bottom = height + (isClip ? -paddingBottom : 0);
            if (isClip) {
                c.clipRect(paddingLeft, top, width - paddingRight, bottom);
            }
            if (drawBeforeFirst) {
                View child = parent.getChildAt(0);
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                drawRect.left = (int) (bounds.left + child.getTranslationX());
                drawRect.top = top;
                drawRect.right = drawRect.left + dividerSize;
                drawRect.bottom = bottom;
                divider.setBounds(drawRect);
                divider.draw(c);
            }
            if (!drawLast) {
                i_size -= 1;
            }
            for (int i = 0; i < i_size; ++i) {
                View child = parent.getChildAt(i);
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                // Mirrors the vertical case: the bar fills the right-hand gap reserved by
                // getItemOffsets, shifted by any horizontal translation.
                drawRect.left = (int) (bounds.right + child.getTranslationX() - dividerSize);
                drawRect.top = top;
                drawRect.right = drawRect.left + dividerSize;
                drawRect.bottom = bottom;
                divider.setBounds(drawRect);
                divider.draw(c);
            }
        }
        c.restore();
    }
}
