// Stand-in for the DP content SDK's recycling pager adapter (not the vendor's code).
package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Pages are holders; a destroyed page's holder is kept by view type and bound again later. */
public abstract class RecyclePagerAdapter extends PagerAdapter {
    protected final Context context;
    protected final List<Object> dataList = new ArrayList<>();
    private final SparseArray<List<PagerHolder>> pool = new SparseArray<>();
    private int primary = -1;

    public abstract static class PagerHolder<T> {
        View itemView;
        int viewType;
        Object data;

        /** A layout id or a View. */
        public abstract Object getLayout();

        /** Once, when the holder's view is made. */
        public abstract void onInitView(T data, int position, View itemView);

        /** Every time the holder shows an item; reuse is true for a recycled holder. */
        public abstract void onBindView(boolean reuse, T data, int position, View itemView);

        public void onRecycle() {
        }
    }

    public RecyclePagerAdapter(Context context) {
        this.context = context;
    }

    public abstract void onBindHolder(PagerHolder holder, Object data, int position, boolean isSelected);

    public abstract PagerHolder onCreateHolder(ViewGroup parent, int viewType, int position);

    public int getItemViewType(int position) {
        return 0;
    }

    /** A copy of the items. */
    public List<Object> getItems() {
        return new ArrayList<>(dataList);
    }

    public Object getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public void setItems(List src) {
        dataList.clear();
        if (src != null) dataList.addAll(src);
        notifyDataSetChanged();
    }

    public void appendItems(List src) {
        if (src != null) dataList.addAll(src);
        notifyDataSetChanged();
    }

    public void insertItems(int position, List src) {
        if (src != null) dataList.addAll(Math.max(0, Math.min(position, dataList.size())), src);
        notifyDataSetChanged();
    }

    public Object removeItem(int position) {
        Object item = dataList.remove(position);
        notifyDataSetChanged();
        return item;
    }

    /** For items already taken out of dataList. */
    public void notifyItemsRemoved(int start, int count) {
        notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        Object item = getItem(position);
        List<PagerHolder> free = pool.get(type);
        PagerHolder holder = free == null || free.isEmpty() ? null : free.remove(free.size() - 1);
        boolean reuse = holder != null;
        if (holder == null) {
            holder = onCreateHolder(container, type, position);
            Object layout = holder.getLayout();
            holder.itemView = layout instanceof View ? (View) layout
                    : LayoutInflater.from(container.getContext()).inflate((Integer) layout, container, false);
            holder.viewType = type;
            holder.onInitView(item, position, holder.itemView);
        }
        holder.data = item;
        holder.onBindView(reuse, item, position, holder.itemView);
        onBindHolder(holder, item, position, position == primary);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PagerHolder holder = (PagerHolder) object;
        container.removeView(holder.itemView);
        holder.onRecycle();
        List<PagerHolder> free = pool.get(holder.viewType);
        if (free == null) pool.put(holder.viewType, free = new ArrayList<>());
        free.add(holder);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primary = position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((PagerHolder) object).itemView == view;
    }

    /** A page stays while its item is still in the list (where it now is); others are rebuilt. */
    @Override
    public int getItemPosition(Object object) {
        int position = dataList.indexOf(((PagerHolder) object).data);
        return position < 0 ? POSITION_NONE : position;
    }
}
