/*
 * Binds a news row with three thumbnails side by side. After the superclass binding it reads the
 * first three image URLs and rounds only the outer corners of the first and last views with the
 * configured radius. All three images are then loaded at half of a third of the v_2.b value in
 * width and half the three-image height resource.
 */
package com.alralin.nounsdk.proguard.news;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.bytedance.sdk.dp.utils.k_2;
import com.bytedance.sdk.dp.utils.v_2;
import com.alralin.nounsdk.noun_lite.R;
import config.ConfigManager2;
import model.FeedItem;
import adapter.ViewHolder;

class NewsThreeImageViewHolder extends NewsBaseViewHolder {

    public NewsThreeImageViewHolder (FeedItem data, boolean cardStyle) {
        super(data, cardStyle);
    }

    @Override
    public int getLayoutId() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL){
            return R.layout.ttdp_item_news_three_image_xl_font;
        }
        return R.layout.ttdp_item_news_three_image;
    }

    @Override
    public void bindItem(ViewHolder viewHolder) {
        super.bindItem(viewHolder);
        if (data == null) {
            return;
        }
        FeedItem item = data;
        String image1 = null;
        String image2 = null;
        String image3 = null;
        // Fewer than three images leaves all three URLs null rather than filling some of them, so
        // a two-image item gets no URL for any view.
        if (item.getImages() != null && item.getImages().size() >= 3) {
            image1 = item.getImages().get(0).getUrl();
            image2 = item.getImages().get(1).getUrl();
            image3 = item.getImages().get(2).getUrl();
        }

        // The left view gets only left corners and the right view only right corners, while the
        // middle view is not rounded, so the strip of three is rounded only at its ends.
        DPRoundImageView roundImageView1 =  viewHolder.findView(R.id.ttdp_news_three_image1);
        roundImageView1.setCornerTopLeftRadius(ConfigManager2.getInstance().getCornerRadius());
        roundImageView1.setCornerBottomLeftRadius(ConfigManager2.getInstance().getCornerRadius());

        DPRoundImageView roundImageView3 =  viewHolder.findView(R.id.ttdp_news_three_image3);
        roundImageView3.setCornerTopRightRadius(ConfigManager2.getInstance().getCornerRadius());
        roundImageView3.setCornerBottomRightRadius(ConfigManager2.getInstance().getCornerRadius());

        // With a v_2.b value of 1080 the width is 360 and each request asks for 180 px; unlike the
        // other rows, the height resource here is the same for both font styles.
        int imageWidth = v_2.b(k_2.getContext()) / 3;
        int imageHeight = k_2.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height);
        viewHolder.loadImage(R.id.ttdp_news_three_image1, image1, imageWidth/2, imageHeight/2);
        viewHolder.loadImage(R.id.ttdp_news_three_image2, image2, imageWidth/2, imageHeight/2);
        viewHolder.loadImage(R.id.ttdp_news_three_image3, image3, imageWidth/2, imageHeight/2);
    }
}
