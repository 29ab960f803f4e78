/*
 * Hosts a view held by StickViewData inside a height-capped container. Each bind caps the
 * container at half of v_2.j for the app context, then moves the data's view out of any current
 * parent and makes it the container's only child.
 */
package com.alralin.nounsdk.proguard.news;

import android.view.ViewGroup;

import com.bytedance.sdk.dp.core.business.view.MaxHeightFrameLayout;
import com.bytedance.sdk.dp.utils.k_2;
import com.bytedance.sdk.dp.utils.v_2;
import com.alralin.nounsdk.noun_lite.R;
import model.StickViewData;
import adapter.ItemHolderBase;
import adapter.ViewHolder;

class NewsStickViewHolder extends ItemHolderBase<StickViewData> {

    public NewsStickViewHolder(StickViewData stickViewData) {
        super(stickViewData);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_news_item_stick_view;
    }

    @Override
    public void bindItem(ViewHolder viewHolder) {
        MaxHeightFrameLayout container = viewHolder.findView(R.id.ttdp_container);
        int maxHeight = v_2.j(k_2.getContext()) / 2;
        container.setMaxHeight(maxHeight);
        // The height cap is applied even when there is no view to show.
        if (data == null || data.view == null) {
            return;
        }
        try {
            if (data.view.getParent() != null) {
                ((ViewGroup) data.view.getParent()).removeView(data.view);
            }
            container.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Android rejects adding a view that still has a parent, hence the detach above; this call
        // sits outside the try, so it still runs if clearing failed.
        container.addView(data.view);
    }
}
