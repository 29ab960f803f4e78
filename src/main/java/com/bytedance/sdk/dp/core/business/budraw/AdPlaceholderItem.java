package com.bytedance.sdk.dp.core.business.budraw;

/**
 * A page kept for an ad still loading.
 */
public class AdPlaceholderItem {
}
