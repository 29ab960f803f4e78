/*
 * Spaces and colours the gaps in a RecyclerView grid. getItemOffsets splits spacing between
 * columns so each gap between neighbouring items is spacing wide, and it adds verticalSpacing
 * under every row but the last. onDraw paints those same gaps with dividerPaint. Both use
 * getSpanCount2 for the column count and isLastRow, fed the layout position and the adapter's item
 * count, to find the final row.
 */
package com.alralin.nounsdk.core.center;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int verticalSpacing;

    private Paint dividerPaint;

    public GridSpacingDecoration(int spacing, @ColorInt int color) {
        this.spacing = spacing;
        this.verticalSpacing = spacing;

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns -1 for any layout manager other than the two grid kinds, and isLastRow then returns
     * false.
     */
    private int getSpanCount2(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    private void drawDividers(Canvas canvas, RecyclerView parent) {

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Uses the layout position and the adapter's full item count, as getItemOffsets does,
            // so "last row" means the last row of the whole list.
            int spanCount = getSpanCount2(parent);
            boolean isLink = isLastRow(parent, params.getViewLayoutPosition(), spanCount, parent.getAdapter().getItemCount());

            // paint horizontal divider
            int bLeft = child.getLeft();
            int bTop = child.getBottom() + params.bottomMargin;
            int bRight = child.getRight();
            int bBottom = bTop + verticalSpacing;
            // On the last row the rectangle has zero height, so nothing is drawn below the child.
            if (isLink) {
                bBottom = bTop;
            }

            if (dividerPaint != null) {
                canvas.drawRect(bLeft, bTop, bRight, bBottom, dividerPaint);
            }

            // paint vertical divider
            int rLeft = child.getRight() + params.rightMargin;
            int rTop = child.getTop();
            // The right-hand strip runs verticalSpacing past the child's bottom to fill the corner
            // where the row and column gaps meet, except on the last row.
            int rRight = rLeft + spacing;
            int rBottom = child.getBottom() + verticalSpacing;
            if (isLink) {
                rBottom = child.getBottom();
            }

            if (dividerPaint != null) {
                canvas.drawRect(rLeft, rTop, rRight, rBottom, dividerPaint);
            }

        }

    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Rows equal ceil(count / spanCount), with each position taking one span. For example,
            // count 7 and span 3 give 3 rows; pos 6 (6/3+1 = 3) is in the last row, while pos 5
            // (row 2) is not.
            childCount = (childCount % spanCount == 0)
                    ? (childCount / spanCount)
                    : (childCount / spanCount + 1);
            if (childCount == (pos / spanCount + 1)) {
                // last row
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // The last row holds (count-1) % span + 1 items. Count 7 with span 3 leaves 1, so
                // only pos 6 qualifies; count 6 leaves 3, so pos 3 to 5 do.
                if (pos >= childCount - ((childCount - 1) % spanCount + 1)) {
                    // last row
                    return true;
                }
            } else {// StaggeredGridLayoutManager orientation is HORIZONTAL
                //if it is the last column
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取控件的偏移量
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();

        int spanCount = getSpanCount2(parent);

        boolean isLastRow = isLastRow(parent, position, spanCount, parent.getAdapter().getItemCount());

        // Each item gives up itemSpacing in total, split by column so that neighbours add up to
        // spacing. With spacing 30 and span 3, itemSpacing is 20 and (left, right) is (0,20),
        // (10,10), (20,0), so each inner gap is 20+10 = 30 and both outer edges are 0.
        int itemSpacing = spacing * (spanCount - 1) / spanCount;
        int spacingLeft = (position % spanCount) * (spacing - itemSpacing);
        int spacingRight = itemSpacing - spacingLeft;

        outRect.set(spacingLeft, 0, spacingRight, isLastRow ? 0 : verticalSpacing);
    }

    /**
     * 绘制分隔线
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }
}
