/*
 * Collects a type, a count and a list of Long ids as a response model over Object.
 */
package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

import java.util.ArrayList;
import java.util.List;

public class IdBatch extends ResponseModel<Object> {

    private int type;
    private int count;
    private List<Long> ids;

    public void setType(int type) {
        this.type = type;
    }

    public void addId(Long id) {
        // The list is created on the first addId, so it stays null if no id is ever added; count
        // is set separately and is not derived from it.
        if (ids == null) ids = new ArrayList<>();
        ids.add(id);
    }

    public void setCount(int count) {
        this.count = count;
    }
}
