package com.bytedance.sdk.dp.core.business.budraw;

/**
 * The last page of a feed that has no more items.
 */
public class EndOfFeedItem {
}
