package com.alralin.nounsdk.proguard.news;

import com.bytedance.sdk.dp.utils.u_2;
import com.alralin.nounsdk.noun_lite.R;
import model.FeedItem;
import adapter.ItemHolderBase;
import adapter.ViewHolder;

/**
 * A news feed row of one item: its title and its source line (the author's name). In card style
 * the rows are drawn as separate cards.
 */
abstract class NewsBaseViewHolder extends ItemHolderBase<FeedItem> {
    protected final boolean isCardStyle;

    NewsBaseViewHolder(FeedItem data, boolean cardStyle) {
        super(data);
        isCardStyle = cardStyle;
    }

    @Override
    public void bindItem(ViewHolder viewHolder) {
        if (data == null) {
            return;
        }
        viewHolder.setText(R.id.ttdp_news_title, data.getTitle());
        viewHolder.setText(R.id.ttdp_news_source, data.getAuthor() == null ? "" : u_2.i(data.getAuthor().getName(), 12));
    }
}
