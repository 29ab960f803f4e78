/*
 * Supplies the text-only news row: getLayoutId picks the extra-large-font layout when the global
 * list text style is FONT_XL and the normal layout otherwise, and bindItem adds nothing beyond the
 * superclass binding.
 */
package com.alralin.nounsdk.proguard.news;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.alralin.nounsdk.noun_lite.R;
import model.FeedItem;
import adapter.ViewHolder;

class NewsNoImageViewHolder extends NewsBaseViewHolder {

    public NewsNoImageViewHolder(FeedItem data, boolean cardStyle) {
        super(data, cardStyle);
    }

    @Override
    public int getLayoutId() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL){
            return R.layout.ttdp_item_news_no_image_xl_font;
        }
        return R.layout.ttdp_item_news_no_image;
    }

    @Override
    public void bindItem(ViewHolder viewHolder) {
        super.bindItem(viewHolder);
    }
}
