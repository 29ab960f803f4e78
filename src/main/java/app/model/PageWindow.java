/*
 * Page of FeedItem results addressed by an offset and a limit, with a finished flag in place of a
 * has-more flag.
 */
package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

import java.util.List;

import model.FeedItem;

/**
 * 分页数据。
 */
public class PageWindow extends ResponseModel<List<FeedItem>> {

    /**
     * The offset and limit fields are write-only here; only finished can be read back.
     */
    private int offset;
    private int limit;
    private boolean finished;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean getFinished() {
        return finished;
    }
}
