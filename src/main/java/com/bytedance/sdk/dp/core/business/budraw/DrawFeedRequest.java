/*
 * Carries the parameters of one draw feed request as public fields filled by chained setters.
 * newInstance is the only way to build one, and each setter returns the same object so calls can
 * be chained, as in newInstance().setRequestType(1).setPage(2). Defaults of -1 for timestamp,
 * index and sort, and null for items and anchorItem, stay in place until a setter changes them.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DrawFeedRequest {

    public int requestType;
    public long timestamp = -1;
    public List<model.FeedItem> items;
    public String tabName;
    public Map<String, Object> extras;
    public String dataSource;
    public int pageType;
    public model.FeedItem anchorItem = null;
    public String fromPage;
    public String title;
    public int tabType;
    public int index = -1;
    public String cacheKey = "";
    public int sort = -1;
    public int page;
    public int offset;


    /**
     * Private so that callers go through newInstance.
     */
    private DrawFeedRequest() {
    }

    public static DrawFeedRequest newInstance() {
        return new DrawFeedRequest();
    }

    public DrawFeedRequest setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public DrawFeedRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }


    /**
     * A null item leaves the current list untouched. Otherwise the list, created as a LinkedList
     * on first use, is emptied and then holds just this item.
     */
    public DrawFeedRequest setSingleItem(model.FeedItem item) {
        if (item == null) {
            return this;
        }
        if (items == null) {
            items = new LinkedList<>();
        }
        items.clear();
        items.add(item);
        return this;
    }

    public DrawFeedRequest setTabName(String tabName) {
        this.tabName = tabName;
        return this;
    }


    /**
     * Copies the entries into this object's own list, so later changes to the caller's list do not
     * show up here. A null argument keeps the previous items, and an empty one clears them.
     */
    public DrawFeedRequest setItems(List<model.FeedItem> items) {
        if (items == null) {
            return this;
        }
        if (this.items == null) {
            this.items = new LinkedList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        return this;
    }

    public DrawFeedRequest setExtras(Map<String, Object> extras) {
        this.extras = extras;
        return this;
    }

    public DrawFeedRequest setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public DrawFeedRequest setAnchorItem(model.FeedItem anchorItem) {
        this.anchorItem = anchorItem;
        return this;
    }

    public DrawFeedRequest setFromPage(String fromPage) {
        this.fromPage = fromPage;
        return this;
    }

    /**
     * False both when no list was ever set and when the list that was set is empty.
     */
    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    public DrawFeedRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public DrawFeedRequest setDataSource(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public DrawFeedRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public DrawFeedRequest setTitle(String title) {
        this.title = title;
        return this;
    }

    public DrawFeedRequest setTabType(int tabType) {
        this.tabType = tabType;
        return this;
    }

    public DrawFeedRequest setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public DrawFeedRequest setIndex(int index) {
        this.index = index;
        return this;
    }

    public DrawFeedRequest setSort(int sort) {
        this.sort = sort;
        return this;
    }
}
