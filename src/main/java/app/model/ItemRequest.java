/*
 * Holds a name, type and status as a response model over Object; all three are write-only, with
 * setters and no getters.
 */
package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

public class ItemRequest extends ResponseModel<Object> {

    private String name;
    private int type;
    private int status;

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
