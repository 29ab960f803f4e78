package com.bytedance.sdk.dp.core.business.budraw;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.openadsdk.AdSlot;

/**
 * An ad page of the draw feed: the placeholder "AD".
 */
class AdVideoHolder extends TextDrawHolder {
    AdVideoHolder(int entranceType, AdSlot adSlot, DrawAdapter2.DrawPageListener listener, DPWidgetDrawParams drawParams) {
        super(listener, "AD");
    }
}
