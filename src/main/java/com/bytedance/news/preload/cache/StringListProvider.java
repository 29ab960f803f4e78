/*
 * Supplies a list of URL strings through one getter.
 */
package com.bytedance.news.preload.cache;

import java.util.List;

public interface StringListProvider {
    List<String> getUrls();
}
