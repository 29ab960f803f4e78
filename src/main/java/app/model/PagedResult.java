package app.model;

import com.alralin.nounsdk.proguard.ft.a_2;

import java.util.List;

import app.entity.ResultItem;

/**
 * 分页数据。
 */
public class PagedResult extends a_2<List<ResultItem>> {

    /**
     * total, hasMore and pageNum are set independently; none is derived from another or from the
     * list.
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
