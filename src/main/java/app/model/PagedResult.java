/*
 * Page of ResultItem results carrying a page number, a total count and a has-more flag, each
 * readable through its getter.
 */
package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

import java.util.List;

import app.entity.ResultItem;

/**
 * 分页数据。
 */
public class PagedResult extends ResponseModel<List<ResultItem>> {

    /**
     * These fields are primitives, so an unset total or page number reads as 0 and an unset
     * hasMore reads as false.
     */
    private int total;
    private boolean hasMore;
    private int pageNum;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotal() {
        return total;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public int getPageNum() {
        return pageNum;
    }

}
