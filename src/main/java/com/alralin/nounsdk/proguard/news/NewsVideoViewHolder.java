/*
 * Binds a full-width video news row. bindView sets side margins on the item in card style. After
 * the superclass binding, bindItem fills in a fallback title, a source line of a fixed label plus
 * the author name, the duration text, and a cover taken from the video URL or else the first
 * image. The cover is loaded through ImageLoader in RGB_565, and the request's scaling mode and
 * the view's scale type are set together according to the configured inside mode.
 */
package com.alralin.nounsdk.proguard.news;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.bytedance.sdk.dp.utils.k_2;
import com.bytedance.sdk.dp.utils.u_2;
import com.bytedance.sdk.dp.utils.v_2;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.image.ImageLoader.Request;
import com.alralin.nounsdk.proguard.image.ImageLoader;
import model.FeedItem;
import config.ConfigManager2;
import adapter.ViewHolder;

class NewsVideoViewHolder extends NewsBaseViewHolder {

    public NewsVideoViewHolder(FeedItem data, boolean cardStyle) {
        super(data, cardStyle);
    }

    @Override
    public int getLayoutId() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_video_xl_font;
        }
        return R.layout.ttdp_item_news_video;
    }

    @Override
    public void bindView(View view) {
        if(isCardStyle){
            ViewGroup.LayoutParams vgl = (ViewGroup.LayoutParams)view.getLayoutParams();
            if(vgl != null) {
                // The cast requires RecyclerView layout params; both side margins get the value of
                // v_2.a(12).
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) vgl;
                lp.leftMargin = v_2.a(12);
                lp.rightMargin = v_2.a(12);
                view.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void bindItem(ViewHolder viewHolder) {
        super.bindItem(viewHolder);
        if (data == null) {
            return;
        }
        if(isCardStyle){
            viewHolder.itemView.setBackgroundResource(R.drawable.ttdp_shape_meiyou_bg);
        }

        FeedItem item = data;
        // Only a null or empty title is replaced here; a non-empty title is not touched.
        if (TextUtils.isEmpty(item.getTitle())) {
            viewHolder.setText(R.id.ttdp_news_title, k_2.getContext().getString(R.string.ttdp_news_draw_video_text));
        }
        StringBuilder sb = new StringBuilder();
        // The label is followed by two spaces and then the author name passed through u_2.i with
        // 12; with no author or an empty name, the line is the label and spaces alone.
        sb.append("小视频").append("  ");
        if (item.getAuthor() != null) {
            if (!TextUtils.isEmpty(item.getAuthor().getName())) {
                sb.append(u_2.i(item.getAuthor().getName(), 12));
            }
        }
        viewHolder.setText(R.id.ttdp_news_source, sb.toString());

        viewHolder.setText(R.id.ttdp_news_tv_video_duration, u_2.h(item.getDuration()));

        String image = null;
        if (item.getVideo() != null) {
            image = item.getVideo().getUrl();
        }
        if (image == null && item.getImages() != null && !item.getImages().isEmpty()) {
            image = item.getImages().get(0).getUrl();
        }
        DPRoundImageView imageView = viewHolder.findView(R.id.ttdp_news_video_image);
        imageView.setCornerRadius(ConfigManager2.getInstance().getCornerRadius());
        Request request = ImageLoader.with(k_2.getContext())
                .load(image).tag("draw_video")
                .config(Bitmap.Config.RGB_565);
        // The request's crop mode and the view's scale type are set as a pair, so the decoded
        // bitmap and its display use the same scaling.
        if (!ConfigManager2.getInstance().isInsideMode()) {
            request.centerCrop();
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            request.centerInside();
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The zero radius overrides the one set above, so inside-mode covers have square
            // corners on the configured background colour; Color.parseColor throws
            // IllegalArgumentException for a colour string it cannot parse.
            imageView.setCornerRadius(0);
            imageView.setBackgroundColor(Color.parseColor(ConfigManager2.getInstance().getBackgroundColor()));
        }
        request.into(imageView);
    }
}
