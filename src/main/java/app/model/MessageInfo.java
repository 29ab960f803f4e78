package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

/**
 * Adds a single message string to ResponseModel over Object.
 */
public class MessageInfo extends ResponseModel<Object> {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
