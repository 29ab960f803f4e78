package com.bytedance.sdk.dp.core.business.budraw;

import com.bytedance.sdk.dp.DPWidgetDrawParams;

import java.util.Map;

/**
 * A task page of the draw feed, showing the task item's title.
 */
class TaskDrawHolder extends TextDrawHolder {
    TaskDrawHolder(int entranceType, DrawAdapter2.DrawPageListener listener, DPWidgetDrawParams drawParams, int sceneType,
                   String enterFrom, String channelId, Map<String, Object> extra, String pageKey) {
        super(listener, null);
    }
}
