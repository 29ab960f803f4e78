/*
 * Binds a small video news row. After the superclass binding it writes the duration text and picks
 * a cover URL, preferring the video's URL and falling back to the first image. It rounds the cover
 * view with the configured radius and loads the cover at half the XL or normal dimension sizes,
 * using the same font style test as getLayoutId.
 */
package com.alralin.nounsdk.proguard.news;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.bytedance.sdk.dp.utils.k_2;
import com.bytedance.sdk.dp.utils.u_2;
import com.alralin.nounsdk.noun_lite.R;
import config.ConfigManager2;
import model.FeedItem;
import adapter.ViewHolder;

class NewsSmallVideoViewHolder extends NewsBaseViewHolder {

    public NewsSmallVideoViewHolder (FeedItem data, boolean cardStyle) {
        super(data, cardStyle);
    }

    @Override
    public int getLayoutId() {
        if(DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL){
            return R.layout.ttdp_item_news_small_video_xl_font;
        }
        return R.layout.ttdp_item_news_small_video;
    }

    @Override
    public void bindItem(ViewHolder viewHolder) {
        super.bindItem(viewHolder);
        if (data == null) {
            return;
        }

        FeedItem item = data;
        // The duration is set before the cover lookup, so it is shown even when no cover URL is
        // found.
        viewHolder.setText(R.id.ttdp_news_tv_video_duration, u_2.h(item.getDuration()));

        String image = null;
        if (item.getVideo() != null) {
            image = item.getVideo().getUrl();
        }
        // The fallback runs only when the video is missing or its URL is null; an item with both a
        // video URL and images always uses the video URL.
        if (image == null && item.getImages() != null && !item.getImages().isEmpty()) {
            image = item.getImages().get(0).getUrl();
        }

        DPRoundImageView roundImageView =  viewHolder.findView(R.id.ttdp_news_video_image);
        roundImageView.setCornerRadius(ConfigManager2.getInstance().getCornerRadius());
        if(DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL){
            // The sizes are halved with integer division from the same resources as the small
            // image row, so both rows request covers of the same size for a given font style.
            viewHolder.loadImage(R.id.ttdp_news_video_image, image,
                    k_2.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_small_image_width_xl)/2,
                    k_2.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height_xl)/2);
        }else {
            viewHolder.loadImage(R.id.ttdp_news_video_image, image,
                    k_2.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_small_image_width)/2,
                    k_2.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height)/2);
        }
    }
}
