package com.bytedance.sdk.dp.core.business.budraw;

/**
 * The list settings of a draw page.
 */
public class ListConfig {
}
