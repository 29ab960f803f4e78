/*
 * Page of CommentItem results as a response model, adding a page number, a total count and a
 * has-more flag.
 */
package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

import java.util.List;

import app.entity.CommentItem;

/**
 * 分页数据。
 */
public class CommentPage extends ResponseModel<List<CommentItem>> {

    private int page;
    /**
     * Has a setter but no getter here, so it can only be written.
     */
    private int total;
    private boolean hasMore;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
