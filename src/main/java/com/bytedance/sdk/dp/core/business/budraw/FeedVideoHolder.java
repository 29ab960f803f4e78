package com.bytedance.sdk.dp.core.business.budraw;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.openadsdk.AdSlot;

import java.util.Map;

/**
 * A video page of the draw feed, showing the item's title.
 */
class FeedVideoHolder extends TextDrawHolder {
    FeedVideoHolder(int entranceType, int fromType, DrawAdapter2.DrawPageListener listener, DPWidgetDrawParams drawParams,
                    int sceneType, String enterFrom, String channelId, AdSlot feedAdSlot, AdSlot topAdSlot,
                    Map<String, Object> extra, AdSlot innerAdSlot, AdSlot bottomAdSlot, String pageKey) {
        super(listener, null);
    }
}
