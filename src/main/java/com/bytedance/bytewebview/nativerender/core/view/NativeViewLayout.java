/*
 * Keeps native Android views positioned over a WebView, following bounds and scroll callbacks for
 * each component id. The adapter's data events mark ids as pending and request layout. The layout
 * pass pools the current children by id, detaches them all, and then re-creates or reattaches only
 * the components whose scroll-adjusted bounds meet the visible band. It takes views first from the
 * id pool, then from a per-type pool, and otherwise creates them. Bounds and scroll callbacks
 * move, re-measure, create or recycle single views between layout passes, sharing the childBounds,
 * scrollOffsets and pendingUpdates maps keyed by component id.
 */
package com.bytedance.bytewebview.nativerender.core.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;

import com.bytedance.webx.R;

import base.WebLog;
import base.WebXContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import component.DataListener;
import component.NativeAdapter;
import component.NativeComponent;

/**
 * 原生层，监听webview滚动，绑定原生view
 */
public class NativeViewLayout extends ViewGroup {
    public static final String TAG = "NativeViewLayout";

    private static final boolean assertionsOff = true;

    /**
     * Last scroll position reported for one component; getComponentBounds subtracts it from the
     * stored bounds.
     */
    public static class ScrollOffset {
        public int scrollY;
        public int scrollX;

        public static ScrollOffset create() {
            return new ScrollOffset();
        }

        /**
         * Stores the new position and returns how far it moved, e.g. scrollX 100 then
         * updateScrollX(160) returns 60; a zero result for both axes lets
         * onBackNativeScrollChanged skip all work.
         */
        public int updateScrollX(int newScrollX) {
            int dx = newScrollX - scrollX;
            scrollX = newScrollX;
            return dx;
        }

        public int updateScrollY(int newScrollY) {
            int dy = newScrollY - scrollY;
            scrollY = newScrollY;
            return dy;
        }

        @Override
        @NonNull
        public String toString() {
            return "curScrollX:" + scrollX + ",curScrollY:" + scrollY;
        }
    }

    /**
     * Two-level view cache: scrapViewsById holds this layout's own children during a layout pass,
     * and scrapViewsByType holds detached views of recyclable components that any component of the
     * same type may reuse.
     */
    public class ScrapViewPool {
        public final Map<String, List<View>> scrapViewsByType;
        public final SparseArray<View> scrapViewsById;

        /**
         * Cap on each type list; addScrapView does not store a view once its type list already
         * holds this many.
         */
        public static final int MAX_SCRAP_PER_TYPE = 5;

        ScrapViewPool() {
            super();
            scrapViewsByType = new HashMap<>();
            scrapViewsById = new SparseArray<>();
        }

        private View removeScrapViewById(int position) {
            View result = scrapViewsById.get(position);
            scrapViewsById.remove(position);
            return result;
        }

        public static View getScrapViewByIdFor(ScrapViewPool scrapViewPool, int id) {
            return scrapViewPool.removeScrapViewById(id);
        }

        public static View getScrapViewByTypeFor(ScrapViewPool scrapViewPool, String type, int id) {
            return scrapViewPool.getScrapViewByType(type, id);
        }

        /**
         * Prefers the pooled view last bound to viewId, and otherwise returns any view of that
         * type. With pooled ids [3, 7], asking for 7 stops at i = 1 and removes it; asking for 9
         * leaves i = 2 = size, so the view for id 3 at index 0 is returned. An unknown type gets
         * an empty list and a null result.
         */
        private View getScrapViewByType(String type, int viewId) {
            View result = null;
            List<View> scrap = scrapViewsByType.get(type);
            if (scrap == null) {
                scrap = new ArrayList<>();
                scrapViewsByType.put(type, scrap);
            }
            // After the loop, i is the match position, or the list size when no view carries
            // viewId.
            int i = 0;
            for (View view : scrap) {
                if (viewId == getViewIdFor(NativeViewLayout.this, view)) {
                    break;
                }
                i++;
            }
            int size = scrap.size();
            if (size > i) {
                result = scrap.remove(i);
            } else if (size > 0) {
                result = scrap.remove(0);
            }
            return result;
        }

        public static void populateScrapFor(ScrapViewPool scrapViewPool) {
            scrapViewPool.populateScrapById();
        }

        /**
         * Indexes every current child by its viewId so layoutChildren can detach them all and
         * still hand the same view back to the same component.
         */
        private void populateScrapById() {
            for (int i = 0; i < NativeViewLayout.this.getChildCount(); i++) {
                View child = NativeViewLayout.this.getChildAt(i);
                ComponentLayoutParams layoutParams =
                    (ComponentLayoutParams) child.getLayoutParams();
                scrapViewsById.put(layoutParams.viewId, child);
            }
        }

        public static void forceLayoutScrapFor(ScrapViewPool scrapViewPool) {
            scrapViewPool.forceLayoutAllScrap();
        }

        /**
         * Runs when the layout's own bounds changed, so that every pooled view that is reattached
         * without a fresh measure still lays out again.
         */
        private void forceLayoutAllScrap() {
            final int childCount = scrapViewsById.size();
            for (int i = 0; i < childCount; ++i) {
                final int position = scrapViewsById.keyAt(i);
                final View scrapView = scrapViewsById.get(position);
                scrapView.forceLayout();
            }
            final Set<? extends Map.Entry<String, List<View>>> entries =
                scrapViewsByType.entrySet();
            if (entries != null) {
                for (Map.Entry<String, List<View>> entry : entries) {
                    List<View> views = entry.getValue();
                    if (views != null) {
                        for (View view : views) {
                            view.forceLayout();
                        }
                    }
                }
            }
        }

        public static void recycleScrapFor(ScrapViewPool scrapViewPool) {
            scrapViewPool.recycleAllScrapById();
        }

        /**
         * Runs at the end of layoutChildren: children that no visible component reclaimed move to
         * the type pool, subject to its recyclable check and size cap, and the id map is emptied
         * for the next pass.
         */
        private void recycleAllScrapById() {
            final int childCount = scrapViewsById.size();
            for (int i = 0; i < childCount; ++i) {
                final int position = scrapViewsById.keyAt(i);
                final View scrapView = scrapViewsById.get(position);
                addScrapView(scrapView);
            }
            scrapViewsById.clear();
        }

        public void clearScrap() {
            scrapViewsByType.clear();
            scrapViewsById.clear();
        }

        /**
         * Rejects null views and views whose component is not recyclable, so only recyclable
         * components' views land in the type pool.
         */
        public void addScrapView(View scrap) {
            if (scrap == null) {
                return;
            }
            int viewId = getViewIdFor(NativeViewLayout.this, scrap);
            NativeComponent component = getAdapterOf(NativeViewLayout.this).getComponent(viewId);
            if (component != null) {
                if (!component.isRecyclable()) {
                    return;
                }
            }
            ComponentLayoutParams layoutParams = (ComponentLayoutParams) scrap.getLayoutParams();
            String type = layoutParams.viewType;
            int id = layoutParams.viewId;
            logDebugFor(NativeViewLayout.this, "addScrapView id=", id, ",type=", layoutParams.viewType, ",id =", id);
            List<View> scrapViewTypeList = scrapViewsByType.get(type);
            if (scrapViewTypeList == null) {
                scrapViewTypeList = new ArrayList<>();
                scrapViewsByType.put(layoutParams.viewType, scrapViewTypeList);
            }
            // Once the type list is full, the view is neither stored nor sent the temporary-detach
            // callbacks.
            if (scrapViewTypeList.size() < MAX_SCRAP_PER_TYPE) {
                // Clears accessibility focus and starts a temporary detach; makeAndAddView sends
                // the matching finish-detach when it reuses the view from the type pool.
                ViewCompat.performAccessibilityAction(scrap, AccessibilityNodeInfo.ACTION_CLEAR_FOCUS, null);
                ViewCompat.dispatchStartTemporaryDetach(scrap);
                scrapViewTypeList.add(scrap);
            }
        }
    }

    /**
     * Layout params that carry the component identity (viewId, viewType), its z-order among
     * siblings and its scroll-adjusted position; findChildView, findInsertIndex and both pools
     * read them from each child.
     */
    public static class ComponentLayoutParams extends ViewGroup.LayoutParams {
        public int order = 0;
        public String viewType;
        public int viewId;
        public int x, y;

        public ComponentLayoutParams(int w, int h, int x, int y) {
            super(w, h);
            this.x = x;
            this.y = y;
        }

        public ComponentLayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }

        @Override
        @NonNull
        public String toString() {
            return "x=" + x + ",y=" + y + ",width=" + width + ",height=" + height;
        }
    }

    /**
     * Adapter callbacks that turn data changes into pending updates, view rebinding or recycling,
     * and layout requests.
     */
    public DataListener dataListener = new DataListener() {
        @Override
        public void onClean() {
            logDebugFor(NativeViewLayout.this, "onClean");
            // Drops every child and then all maps and pools, and stops the pending bounds check.
            removeAllViews();
            clearStateFor(NativeViewLayout.this);
            cancelBoundsCheckFor(NativeViewLayout.this);
        }

        @Override
        public void onDataUpdated(List<NativeComponent> components) {
            // Each id is marked pending before bindData, so a view already on screen rebinds at
            // once and the mark is removed; ids with no view keep the mark until makeAndAddView
            // binds them.
            for (final NativeComponent component : components) {
                int id = component.getId();
                View itemView = findChildView(id);
                pendingUpdates.put(id, null);
                if (itemView != null) {
                    bindData(component, itemView, false);
                    itemView.requestLayout();
                }
            }
        }

        @Override
        public void onDataAdded(List<NativeComponent> components) {
            logDebugFor(NativeViewLayout.this, "onDataAdded");
            //启动布局检测逻辑，确定哪些没有布局在屏幕里面
            for (final NativeComponent component : components) {
                removeComponentStateFor(NativeViewLayout.this, component);
                getPendingUpdates(NativeViewLayout.this).put(component.getId(), null);
            }
            // Views are created in the next layout pass once bounds are known; the delayed check
            // logs an error if no bounds callback cancels it within 1000 ms.
            NativeViewLayout.this.requestLayout();
            scheduleBoundsCheckFor(NativeViewLayout.this);
        }

        @Override
        public void onDataRemoved(List<NativeComponent> components) {
            // Null entries are logged and skipped; for the rest, the view of a recyclable
            // component is detached and pooled for reuse before the component's state is dropped
            // and the component is released.
            for (final NativeComponent component : components) {
                if (component == null) {
                    WebLog.error(TAG, "onDataRemoved ,unexpected  nativeComponentInterface!!!");
                    continue;
                }
                int id = component.getId();
                View itemView = findChildViewFor(NativeViewLayout.this, id);
                if (itemView != null && component.isRecyclable()) {
                    //先回收view
                    detachViewFor(NativeViewLayout.this, itemView);
                    getRecycler(NativeViewLayout.this).addScrapView(itemView);
                }
                removeComponentStateFor(NativeViewLayout.this, component);
                component.release();
            }
            NativeViewLayout.this.requestLayout();
        }
    };

    public WebView webView;
    public ScrapViewPool recycler;
    /**
     * Per-id maps: scrollOffsets holds the last scroll reported for each component, childBounds
     * the unscrolled rectangle from the bounds callback, and pendingUpdates the ids whose data is
     * not yet bound (only key presence matters; values are null).
     */
    public SparseArray<ScrollOffset> scrollOffsets;
    public SparseArray<Object> pendingUpdates;
    public SparseArray<Rect> childBounds;
    public int rotation = 0;
    public boolean rotationChanged;
    public Display display;
    public NativeAdapter adapter;
    public boolean useNewWay = false;

    /**
     * Area in which components get views: set in onLayout to the full width, extended by half the
     * layout height above and below.
     */
    public final Rect visibleBounds = new Rect();
    /**
     * The layout's own area; on API 22 and below, views outside it are tagged dirty in
     * scrollToNewLocation.
     */
    public final Rect clipBounds = new Rect();

    /**
     * Posted by scheduleBoundsCheck; it only logs an error, and runs only if no bounds callback,
     * clean or detach removes it first.
     */
    public Runnable checkBoundsRunnable = new Runnable() {
        @Override
        public void run() {
            logErrorFor(NativeViewLayout.this, "checkChildBoundsChangedCallBack,1000ms\u5185\u6ca1\u6709\u6536\u5230\u5185\u6838\u56de\u8c03");
        }
    };

    public NativeViewLayout(WebXContext webXContext) {
        super(webXContext.getContext());
        webView = webXContext.getWebView();
        recycler = new ScrapViewPool();
        scrollOffsets = new SparseArray<>();
        childBounds = new SparseArray<>();
        pendingUpdates = new SparseArray<>();
        setupLayout(webXContext.getContext());
    }

    /**
     * 配置Layout
     */
    private void setupLayout(Context context) {
    }

    public void setUseNewWay(boolean useNewWay) {
        this.useNewWay = useNewWay;
    }

    /**
     * With useNewWay set, scheduling and cancelling both do nothing. Otherwise any earlier post is
     * removed first, so only one check is pending at a time.
     */
    private void scheduleBoundsCheck() {
        if (useNewWay) {
            return;
        }
        cancelBoundsCheck();
        logDebug("checkChildBoundsChangedCallBack wait ChildBoundsChangedCallBack");
        WebXContext.getMainHandler().postDelayed(checkBoundsRunnable, 1000);
    }

    private void cancelBoundsCheck() {
        if (useNewWay) {
            return;
        }
        logDebug("remove wait ChildBoundsChangedCallBack");
        WebXContext.getMainHandler().removeCallbacks(checkBoundsRunnable);
    }

    public static void clearStateFor(NativeViewLayout nativeViewLayout) {
        nativeViewLayout.clearState();
    }

    /**
     * Moves the data listener from the old adapter to the new one so only the current adapter
     * drives this layout; a null adapter throws at addDataListener.
     */
    public void setAdapter(NativeAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.removeDataListener(dataListener);
        }
        this.adapter = adapter;
        adapter.addDataListener(dataListener);
    }

    public static ScrapViewPool getRecycler(NativeViewLayout nativeViewLayout) {
        return nativeViewLayout.recycler;
    }

    public static void cancelBoundsCheckFor(NativeViewLayout nativeViewLayout) {
        nativeViewLayout.cancelBoundsCheck();
    }

    private void clearState() {
        childBounds.clear();
        scrollOffsets.clear();
        pendingUpdates.clear();
        recycler.clearScrap();
    }

    public static NativeAdapter getAdapterOf(NativeViewLayout nativeViewLayout) {
        return nativeViewLayout.adapter;
    }

    public static int getViewIdFor(NativeViewLayout nativeViewLayout, View scrap) {
        return nativeViewLayout.getViewId(scrap);
    }

    /**
     * Returns -1 for null, otherwise the viewId in the params; the cast requires the view to carry
     * ComponentLayoutParams.
     */
    private int getViewId(View scrap) {
        int id = -1;
        if (scrap != null) {
            ComponentLayoutParams params =
                (ComponentLayoutParams) scrap.getLayoutParams();
            id = params.viewId;
        }
        return id;
    }

    public static View findChildViewFor(NativeViewLayout nativeViewLayout, int id) {
        return nativeViewLayout.findChildView(id);
    }

    /**
     * Linear scan of the attached children by viewId; detached pooled views are never found.
     */
    private View findChildView(int id) {
        for (int i = 0; i < getChildCount(); ++i) {
            View view = getChildAt(i);
            if (view == null) {
                continue;
            }
            ComponentLayoutParams params =
                (ComponentLayoutParams) view.getLayoutParams();
            if (params != null && params.viewId == id) {
                return view;
            }
        }
        return null;
    }

    public static void scheduleBoundsCheckFor(NativeViewLayout nativeViewLayout) {
        nativeViewLayout.scheduleBoundsCheck();
    }

    public static SparseArray getPendingUpdates(NativeViewLayout nativeViewLayout) {
        return nativeViewLayout.pendingUpdates;
    }

    public static void detachViewFor(NativeViewLayout nativeViewLayout, View itemView) {
        nativeViewLayout.detachViewFromParent(itemView);
    }

    public static void logDebugFor(NativeViewLayout nativeViewLayout, Object... values) {
        nativeViewLayout.logDebug(values);
    }

    public static void logErrorFor(NativeViewLayout nativeViewLayout, Object... values) {
        nativeViewLayout.logError(values);
    }

    private void logDebug(Object... values) {
        WebLog.debug(TAG, values);
    }

    private void logError(Object... values) {
        WebLog.error(TAG, values);
    }

    /**
     * Null bounds, meaning no bounds are known yet, count as not visible, so such components get
     * no view.
     */
    private boolean isRectVisible(Rect rect) {
        if (rect == null) {
            return false;
        }
        return Rect.intersects(rect, visibleBounds);
    }

    public static void removeComponentStateFor(NativeViewLayout nativeViewLayout, NativeComponent component) {
        nativeViewLayout.removeComponentState(component);
    }

    /**
     * Without useNewWay, bounds, scroll offset and the pending mark are all dropped. With it,
     * bounds and offset are dropped only while the id is pending, and the pending mark itself is
     * kept.
     */
    private void removeComponentState(NativeComponent component) {
        int viewId = component.getId();
        if (useNewWay) {
            //在onDataAdded中调用removeComponentState()，不移除pendingUpdates中的数据
            if (pendingUpdates.indexOfKey(viewId) >= 0) {
                childBounds.remove(viewId);
                scrollOffsets.remove(viewId);
            }
        } else {
            childBounds.remove(viewId);
            scrollOffsets.remove(viewId);
            pendingUpdates.remove(viewId);
        }
    }

    public static void bindDataFor(NativeViewLayout nativeViewLayout, NativeComponent component, View itemView, boolean bindDataFromLoadUrl) {
        nativeViewLayout.bindData(component, itemView, bindDataFromLoadUrl);
    }

    /**
     * Binds only when the id is pending or the caller forces it, and then clears the pending mark,
     * so repeated layout passes do not rebind unchanged data.
     */
    private void bindData(NativeComponent component, View itemView, boolean bindDataFromLoadUrl) {
        boolean needUpdateData = pendingUpdates.indexOfKey(component.getId()) >= 0;
        if (!(needUpdateData || bindDataFromLoadUrl)) {
            logDebug("bindData id=", component.getId(), "bindData data not update");
            return;
        }
        component.bindView(itemView, component.getData());
        itemView.invalidate();
        pendingUpdates.remove(component.getId());
        logDebug("bindData id=", component.getId(), "bindData success");
    }

    /**
     * 加载指定id的view
     *
     * @param component iNativeComponent
     */
    private void makeAndAddView(NativeComponent component) {
        if (component == null) {
            logError("makeAndAddView component is null");
            return;
        }
        int id = component.getId();

        Rect expectBounds = getComponentBounds(component);

        if (expectBounds == null) {
            logError("scrollToNewLocation location is null, itemID=", component.getId());
            return;
        }

        String type = component.getType();
        View itemView = null;
        //第一步:从id缓存中获取，id为高优先级
        boolean needUpdateData = false;
        boolean needRemeasure = false;
        // The id pool gives back this component's own previous view, already holding its data;
        // only views from the type pool or newly created ones need a forced bind.
        itemView = ScrapViewPool.getScrapViewByIdFor(recycler, component.getId());
        if (itemView == null) {
            // A view from the type pool must be re-measured if it last served another id or the
            // screen rotated since then.
            if (component.isRecyclable()) {
                itemView = ScrapViewPool.getScrapViewByTypeFor(recycler, type, id);
            }
            if (itemView != null) {
                //复用存在两种情况，一种是同一个位置的view可以重用，一种是不同位置的view可以复用
                int oldId = getViewId(itemView);
                logDebug("makeAndAddView getScrapView oldId", oldId, "new Id=", id, "mRotationChanged", rotationChanged);
                //横竖屏切换，需要重新measure
                needRemeasure = oldId != id || rotationChanged;
                ViewCompat.dispatchFinishTemporaryDetach(itemView);
            }
        } else {
            // This flag is true only for a view taken back from the id pool, and it makes the bind
            // at the end non-forced.
            needUpdateData = true;
        }

        //insert到正确的位置
        int index = findInsertIndex(component);
        // findInsertIndex runs before the view is attached, so the children stay sorted by order.
        LayoutParams params = createLayoutParams(component);
        boolean needToMeasure = false;

        // A pooled view is reattached without a new layout request; a new view goes through
        // addViewInLayout, because the overridden addView throws.
        if (itemView != null) {
            needToMeasure = needRemeasure;
            attachViewToParent(itemView, index, params);
        } else {
            itemView = component.createView(getContext(), this);
            needToMeasure = true;
            addViewInLayout(itemView, index, params);
        }

        // A pending layout request from the view itself, for example one made by
        // onChildBoundsChanged after a size change, also triggers an exact measure to the expected
        // bounds.
        if (needToMeasure || itemView.isLayoutRequested()) {
            logComponentInfo(component, "makeAndAddView needToMeasure");
            //首先onlayout一下
            itemView.measure(MeasureSpec.makeMeasureSpec(expectBounds.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(expectBounds.height(), MeasureSpec.EXACTLY));
            itemView.layout(expectBounds.left, expectBounds.top, expectBounds.right, expectBounds.bottom);
            applyBounds(component, itemView);
        } else {
            logComponentInfo(component, "makeAndAddView not needToMeasure");
            // An unchanged view only needs its position corrected for the current scroll, which
            // scrollToNewLocation may also use to recycle it.
            cleanupLayoutState(itemView);
            scrollToNewLocation(component, itemView);
        }
        // A forced bind for type-pool and new views; a conditional one, by pendingUpdates, for a
        // view returned to its own id.
        bindData(component, itemView, !needUpdateData);

    }

    private ComponentLayoutParams createLayoutParams(NativeComponent component) {
        Rect bounds = getComponentBounds(component);
        ComponentLayoutParams layoutParams =
            new ComponentLayoutParams(bounds.width(), bounds.height(), bounds.left, bounds.top);
        layoutParams.order = component.getOrder();
        layoutParams.viewId = component.getId();
        layoutParams.viewType = component.getType();
        return layoutParams;
    }

    /**
     * Returns the stored bounds shifted by the negative scroll offset, copying the rect so
     * childBounds keeps the unscrolled value. Example: bounds (0, 800, 300, 1000) with scroll (0,
     * 300) gives (0, 500, 300, 700). Returns null when no bounds have been reported for the id.
     */
    private Rect getComponentBounds(NativeComponent component) {
        if (component == null) {
            return null;
        }

        int id = component.getId();
        ScrollOffset scrollOffset = scrollOffsets.get(id);
        Rect bounds = childBounds.get(id);
        if (bounds == null) {
            //bounds缺失
            return null;
        }

        if (scrollOffset != null) {
            bounds = new Rect(bounds);
            bounds.offset(-scrollOffset.scrollX, -scrollOffset.scrollY);
        }
        return bounds;
    }

    /**
     * 第一个order不小于它的children的索引，和order相等时插在前面
     */
    private int findInsertIndex(NativeComponent component) {
        int componentOrder = component.getOrder();

        // Lower-bound binary search over children that stay sorted by order. With child orders [1,
        // 2, 2, 5] and order 2, the search ends at first = 1, so the new view goes before the
        // equal ones.
        int first = 0;
        int last = getChildCount() - 1;
        int target;

        while (first <= last) {
            int midpoint = (first + last) / 2;
            int componentOrderInList = getViewOrder(getChildAt(midpoint));

            if (componentOrderInList >= componentOrder) {
                last = midpoint - 1;
            } else {
                first = midpoint + 1;
            }
        }
        target = first;
        return target;
    }

    private int getViewOrder(View view) {
        // A null view or a default order counts as 0.
        return view == null ? 0 : ((ComponentLayoutParams) view.getLayoutParams()).order;
    }

    private String getViewType(View view) {
        return view != null ? ((ComponentLayoutParams) view.getLayoutParams()).viewType : null;
    }

    /**
     * True on API 22 and below, the only case that uses the dirty-tag handling in
     * scrollToNewLocation.
     */
    private boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT <= 22;
    }

    /**
     * 把已有view移动到新位置，移出可视区时回收
     */
    private void scrollToNewLocation(NativeComponent component, View itemView) {
        // Moves the view by offsets instead of a full layout, then records the new position and
        // size in its params so later lookups see current values.
        Rect bounds = getComponentBounds(component);

        if (bounds == null) {
            logError("scrollToNewLocation location is null, itemID=", component.getId());
            return;
        }

        int top = itemView.getTop();
        int left = itemView.getLeft();

        // Example: the view's top at 500 and expected top 420 give deltaY = -80, moving it up by
        // 80 px.
        final int deltaX = bounds.left - left;
        final int deltaY = bounds.top - top;

        itemView.offsetLeftAndRight(deltaX);
        itemView.offsetTopAndBottom(deltaY);

        LayoutParams lp = (LayoutParams) itemView.getLayoutParams();
        ComponentLayoutParams p = (ComponentLayoutParams) lp;

        p.x = bounds.left;
        p.y = bounds.top;
        p.width = bounds.width();
        p.height = bounds.height();

        logDebug("scrollToNewLocation id:", component.getId(), "offsetY:", deltaY, "newtop:", itemView.getTop(), "oldTop:", top, "expect location:", bounds);
        applyBounds(component, itemView);

        // Once the view leaves the visible band, a recyclable component's view is pooled by type,
        // detached, handed to the component's recycleView, and its dirty tag cleared.
        if (!isRectVisible(bounds) && component.isRecyclable()) {
            logComponentInfo(component, "scrollToNewLocation recycle view viewID=" + component.getId());
            //放到另一个缓存中
            recycler.addScrapView(itemView);
            detachViewFromParent(itemView);
            component.recycleView(itemView);
            itemView.setTag(R.id.key_native_view_flags, null);
        } else if (isLegacyDevice()) {
            if (!Rect.intersects(clipBounds, bounds)) {
                itemView.setTag(R.id.key_native_view_flags, "dirty");
            } else {
                if (itemView.getTag(R.id.key_native_view_flags) != null) {
                    itemView.requestLayout();
                    itemView.setTag(R.id.key_native_view_flags, null);
                }
            }
        }
    }

    /**
     * 内核滚动回调，记录滚动偏移并更新对应view的位置
     */
    public void onBackNativeScrollChanged(int viewId, int scrollX, int scrollY) {
        // Scroll callback from the WebView extension; the offset is stored even if the component
        // is not yet in the adapter, so later bounds use it.
        logDebug("onBackNativeScrollChanged viewId=", viewId, ",scrollX=", scrollX, ",scrollY=", scrollY);
        if (viewId == -1) {
            return;
        }

        ScrollOffset scrollOffset = scrollOffsets.get(viewId);
        if (scrollOffset == null) {
            scrollOffset = ScrollOffset.create();
            scrollOffsets.put(viewId, scrollOffset);
        }
        int dx = scrollOffset.updateScrollX(scrollX);
        int dy = scrollOffset.updateScrollY(scrollY);
        // Zero movement on both axes skips the lookup and the view update.
        if (dx == 0 && dy == 0) {
            return;
        }
        NativeComponent component = adapter.getComponent(viewId);
        if (component == null) {
            WebLog.warn(TAG, "viewId ", viewId, " has not added");
            return;
        }

        Rect expectBounds = getComponentBounds(component);
        // An attached view is moved or recycled; a missing one is created once its adjusted bounds
        // enter the visible band.
        View childView = findChildView(viewId);
        if (childView != null) {
            logComponentInfo(component, "onBackNativeScrollChanged scrollToNewLocation");
            scrollToNewLocation(component, childView);
        } else if (isRectVisible(expectBounds)) {
            logComponentInfo(component, "onBackNativeScrollChanged makeAndAddView view");
            makeAndAddView(component);
        }
    }

    private void applyBounds(NativeComponent component, View itemView) {
        if (component != null && itemView != null) {
            component.applyBounds(itemView, itemView.getLeft(), itemView.getTop(), itemView.getWidth(), itemView.getHeight());
        }
    }

    /**
     * view位置或大小变化回调
     */
    public void onChildBoundsChanged(int viewId, int left, int top, int width, int height) {
        // Id -1 is logged and ignored. Every other id cancels the bounds check, because the
        // callback has now arrived.
        if (viewId == -1) {
            logError("onChildBoundsChanged errorView Id");
            return;
        }
        logDebug("onChildBoundsChanged viewId=", viewId, ",x=", left, ",y=", top, ",w=", width, ",h=", height, ",currentOffset", scrollOffsets.get(viewId));
        cancelBoundsCheck();
        NativeComponent component = adapter.getComponent(viewId);

        // Bounds for an id the adapter does not know yet are still stored, so a later add can
        // place the view at once.
        if (component == null) {
            Rect newRect = new Rect(left, top, left + width, top + height);
            childBounds.put(viewId, newRect);
            logError("onChildBoundsChanged viewID:", viewId, "has not added");
            return;
        }
        // The old scroll-adjusted bounds are read before the map is overwritten so the two sizes
        // can be compared.
        Rect oldRect = getComponentBounds(component);
        Rect newRect = new Rect(left, top, left + width, top + height);
        childBounds.put(viewId, newRect);
        Rect expectBounds = getComponentBounds(component);

        View childView = findChildView(viewId);
        if (childView != null) {
            if (!assertionsOff && oldRect == null) {
                throw new AssertionError();
            }
            // A size change, or no earlier bounds, makes the view request a layout, which
            // re-measures it in the next pass; a pure move only shifts it.
            if (oldRect == null || oldRect.width() != expectBounds.width() || oldRect.height() != expectBounds.height()) {
                //需要重新测量和布局
                childView.requestLayout();
                logComponentInfo(component, "onChildBoundsChanged requestLayout");
            } else {
                logComponentInfo(component, "onChildBoundsChanged scrollToNewLocation");
                scrollToNewLocation(component, childView);
            }
        } else if (isRectVisible(expectBounds)) {
            makeAndAddView(component);
        }
    }

    private void logComponentInfo(NativeComponent component, String from) {
        int id = component.getId();
        ScrollOffset scrollOffset = scrollOffsets.get(id);
        Rect bounds = childBounds.get(id);
        logDebug(from, ",printLocationInfo id=", id, ",bounds =", bounds, ",offset=", scrollOffset);
    }

    /**
     * 首先找到可视区域组件，并重建layoutParams
     */
    private void layoutChildren(boolean changed) {
        // All current children go into the id pool and are detached, so the loop below rebuilds
        // the child list in order from scratch.
        ScrapViewPool.populateScrapFor(recycler);
        detachAllViewsFromParent();

        if (changed) {
            ScrapViewPool.forceLayoutScrapFor(recycler);
        }

        //创建可视区内的view
        for (final NativeComponent component : adapter.getComponents()) {
            Rect expectBounds = getComponentBounds(component);
            if (isRectVisible(expectBounds)) {
                makeAndAddView(component);
            }
        }

        // Children left in the id pool belong to components no longer visible and move to the type
        // pool.
        ScrapViewPool.recycleScrapFor(recycler);
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // rotationChanged stays set until the next configuration change and makes reused type-pool
        // views re-measure; without a Display it is always false.
        if (display != null) {
            rotationChanged = rotation != display.getRotation();
            rotation = display.getRotation();
        } else {
            rotationChanged = false;
        }
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ComponentLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copied params keep only width and height; viewId, type, order and position start at
        // their defaults.
        return new ComponentLayoutParams(p);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only ComponentLayoutParams pass, which the casts in this class rely on.
        return p instanceof ComponentLayoutParams;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelBoundsCheck();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        logDebug("onScrollChanged : ");
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        logDebug("onLayout changed=", changed, "left=", l, "top=", t, "right=", r, "bottom=", b);
        if (changed) {
            final int h = b - t;
            // Example: a 500 x 1000 layout gives visibleBounds (0, -500, 500, 1500), so views are
            // kept half a screen above and below the visible area.
            visibleBounds.set(0, -h / 2, r - l, h * 3 / 2);
            clipBounds.set(0, 0, getWidth(), getHeight());
        }
        layoutChildren(changed);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (webView != null) {
            // Takes the WebView's measured size; TTRenderContainer measures the WebView before
            // this layout, so the value is current.
            setMeasuredDimension(webView.getMeasuredWidth(), webView.getMeasuredHeight());
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    /**
     * 不允许直接添加view
     */
    @Override
    public void addView(View child, int index, LayoutParams params) {
        // Children may be added only through addViewInLayout or attachViewToParent in
        // makeAndAddView, keeping the order sorting and params in force.
        throw new IllegalArgumentException("can not call addview directly");
    }
}
