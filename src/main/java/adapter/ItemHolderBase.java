package adapter;

import android.view.View;

/** One row of an {@link ItemAdapter}: its layout, how it binds its data and what a tap does. */
public abstract class ItemHolderBase<T> {
    protected T data;

    public ItemHolderBase(T data) {
        this.data = data;
    }

    public abstract int getLayoutId();

    /** Called with the row's view each time it is bound, before {@link #bindItem}. */
    public void bindView(View view) {
    }

    public void bindItem(ViewHolder holder) {
    }

    public void onItemClick(ViewHolder holder, int position) {
    }
}
