/*
 * Draws divider lines between RecyclerView items laid out by a GridLayoutManager or
 * StaggeredGridLayoutManager. getItemOffsets reserves a gap to the right of and below each item,
 * dropping one side for items it finds last in a row or column. onDraw then paints a horizontal
 * bar under each visible child and a vertical bar to its right, using the same drawable and size.
 * Both methods read the span count from the layout manager on every call.
 */
package ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bytedance.sdk.dp.utils.k_2;
import com.bytedance.sdk.dp.utils.v_2;
import com.alralin.nounsdk.noun_lite.R;

/**
 * 网格间隔线，支持网格和瀑布流布局
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final GradientDrawable divider;
    private final int dividerSize;
    private final Rect bounds = new Rect();

    public GridDividerDecoration(Context context) {
        // A null context falls back to k_2.getContext() so the drawable resource can still be
        // loaded.
        context = (context == null) ? k_2.getContext() : context;
        // The cast requires the divider resource to load as a GradientDrawable; the second
        // constructor depends on that type to call setColor.
        divider = (GradientDrawable) context.getResources().getDrawable(R.drawable.ttdp_gird_divider);
        dividerSize = v_2.a(1.0F);
    }

    /**
     * Same as the first constructor, but it recolors the drawable and passes the given size to
     * v_2.a instead of 1.
     */
    public GridDividerDecoration(Context context, int color, int size) {
        context = (context == null) ? k_2.getContext() : context;
        divider = (GradientDrawable) context.getResources().getDrawable(R.drawable.ttdp_gird_divider);
        divider.setColor(color);
        dividerSize = v_2.a(size);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (parent.getAdapter() == null) {
            return;
        }

        // 获取布局信息，支持网格和瀑布流布局
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // With any other layout manager spanCount stays -1, neither flag below is set, and every
        // item gets both the right and bottom gaps.
        int spanCount = -1;
        boolean isGrid = false;

        if (layoutManager instanceof GridLayoutManager) {
            isGrid = true;
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        boolean isLastColum = false;
        boolean isLastRow = false;
        int childCount = parent.getAdapter().getItemCount();
        // Start of the last row, e.g. 10 items in 3 spans gives 10 - 1 = 9, 9 items gives 9 - 3 = 6.
        int lastRowStartCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
        if (isGrid) {
            // Row-major test: an item ends its row when position + 1 is a multiple of the span
            // count, e.g. position 5 with 3 spans.
            isLastRow = itemPosition >= lastRowStartCount;
            isLastColum = (itemPosition + 1) % spanCount == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                isLastRow = itemPosition >= lastRowStartCount;
                isLastColum = (itemPosition + 1) % spanCount == 0;
            } else {
                // In a horizontal staggered grid the spans are rows, so the two tests swap roles.
                isLastRow = (itemPosition + 1) % spanCount == 0;
                isLastColum = itemPosition >= lastRowStartCount;
            }
        }
        // Items in the last row keep only the right gap and items in the last column keep only the
        // bottom gap; an item that is both keeps the right gap because the row test comes first.
        if (isLastRow) {
            outRect.set(0, 0, dividerSize, 0);
        } else if (isLastColum) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, dividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        if (divider == null){
            return;
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        // Works only on the children currently laid out, using their view edges and margins, not
        // adapter data.
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

            // 计算水平分隔线尺寸
            bounds.left = view.getLeft() - layoutParams.leftMargin;
            // The horizontal bar extends dividerSize past the right edge so that it meets the
            // vertical bar at the corner.
            bounds.right = view.getRight() + layoutParams.rightMargin + dividerSize;
            bounds.top = view.getBottom() + layoutParams.bottomMargin;
            bounds.bottom = bounds.top + dividerSize;
            divider.setBounds(bounds);
            divider.draw(c);

            // 计算垂直分隔线尺寸
            bounds.top = view.getTop() - layoutParams.topMargin;
            bounds.bottom = view.getBottom() + layoutParams.bottomMargin;
            bounds.left = view.getRight() + layoutParams.rightMargin;
            bounds.right = bounds.left + dividerSize;
            // For an item whose adapter position ends a row, right equals left, so its vertical
            // bar has zero width.
            if ((parent.getChildAdapterPosition(view) + 1) % spanCount == 0) {
                bounds.right = bounds.left;
            }
            divider.setBounds(bounds);
            divider.draw(c);
        }
    }

}
