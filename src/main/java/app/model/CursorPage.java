/*
 * Page of CursorItem results addressed by an int cursor and a has-next flag rather than by a page
 * number.
 */
package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

import java.util.List;

import app.entity.CursorItem;

public class CursorPage extends ResponseModel<List<CursorItem>> {

    /**
     * Defaults to 0 when never set.
     */
    private int cursor;
    private boolean hasNext;

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean getHasNext() {
        return hasNext;
    }

    public int getCursor() {
        return cursor;
    }
}
