/*
 * Base page that fills one TextView of the text layout. onInitView keeps the page's view,
 * onBindView stores the bound data as the current item and sets the text, and onShow reports the
 * page to the listener. A fixed label wins over the data; otherwise a FeedItem shows its title and
 * any other data shows an empty string. onShow reports nothing without a listener or for
 * non-FeedItem data.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.view.View;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

/**
 * A plain page with one line of text: the item's title, or the label given.
 */
abstract class TextDrawHolder extends DrawHolder<Object> {
    protected final DrawAdapter2.DrawPageListener listener;
    private final String label;
    protected View itemView;
    protected Object item;

    TextDrawHolder(DrawAdapter2.DrawPageListener listener, String label) {
        this.listener = listener;
        this.label = label;
    }

    @Override
    public Object getLayout() {
        return R.layout.ttdp_item_draw_text;
    }

    @Override
    public void onInitView(Object data, int position, View itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onBindView(boolean reuse, Object data, int position, View itemView) {
        item = data;
        String text = label != null ? label : data instanceof model.FeedItem ? ((model.FeedItem) data).getTitle() : "";
        ((TextView) itemView.findViewById(R.id.ttdp_draw_item_text)).setText(text);
    }

    @Override
    public void onShow() {
        if (listener != null && item instanceof model.FeedItem) {
            listener.onItemShow(itemView, (model.FeedItem) item);
        }
    }
}
