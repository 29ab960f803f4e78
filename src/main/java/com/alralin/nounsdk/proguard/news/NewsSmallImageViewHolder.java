/*
 * Binds a news row with one small thumbnail. After the superclass binding it takes the item's
 * first image URL and applies the configured corner radius to the thumbnail view. It then loads
 * the image at half the size of the layout's dimension resources, choosing the XL or normal
 * resources by the same global font style test that getLayoutId uses.
 */
package com.alralin.nounsdk.proguard.news;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.bytedance.sdk.dp.utils.k_2;
import com.alralin.nounsdk.noun_lite.R;
import config.ConfigManager2;
import model.FeedItem;
import adapter.ViewHolder;

class NewsSmallImageViewHolder extends NewsBaseViewHolder {

    public NewsSmallImageViewHolder (FeedItem data, boolean cardStyle) {
        super(data, cardStyle);
    }

    @Override
    public int getLayoutId() {
        if(DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL){
            return R.layout.ttdp_item_news_small_image_xl_font;
        }
        return R.layout.ttdp_item_news_small_image;
    }

    @Override
    public void bindItem(ViewHolder viewHolder) {
        super.bindItem(viewHolder);
        // With no item, no image binding is done, but the superclass call above has already run.
        if (data == null) {
            return;
        }
        FeedItem item = data;
        String image = null;
        // With a null or empty image list the URL stays null and is still passed to loadImage.
        if (item.getImages() != null && !item.getImages().isEmpty()) {
            image = item.getImages().get(0).getUrl();
        }

        DPRoundImageView roundImageView =  viewHolder.findView(R.id.ttdp_news_small_image);
        roundImageView.setCornerRadius(ConfigManager2.getInstance().getCornerRadius());
        if(DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL){
            // Each requested size is half of its resource, truncated by integer division, so a 225
            // px width resource asks for 112 px; the height comes from the three-image height
            // resource.
            viewHolder.loadImage(R.id.ttdp_news_small_image, image,
                    k_2.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_small_image_width_xl)/2,
                    k_2.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height_xl)/2);
        }else {
            viewHolder.loadImage(R.id.ttdp_news_small_image, image,
                    k_2.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_small_image_width)/2,
                    k_2.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height)/2);
        }
    }
}
