package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import model.FeedItem;

/**
 * Extends ResponseModel without a type argument, so list access below needs an unchecked cast.
 */
public class ItemPage extends ResponseModel {

    private String cursor;
    /**
     * Defaults to true, so a page with no setHasMore call still reports more data.
     */
    private boolean hasMore = true;
    private int page;
    private int pageSize;
    private JSONArray items;

    public void setPage(int page) {
        this.page = page;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Object getData() {
        return getItemModels();
    }

    public String getCursor() {
        return cursor;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * 数据为空时返回空列表。
     */
    public List<FeedItem> getItemModels() {
        // Unchecked cast of whatever the superclass getData returns; items is held separately and not
        // read here.
        List<FeedItem> tmp = (List) super.getData();
        if (tmp == null) {
            tmp = new ArrayList<>();
        }
        return tmp;
    }

    public JSONArray getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
