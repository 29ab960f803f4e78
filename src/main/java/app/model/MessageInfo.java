package app.model;

import com.alralin.nounsdk.proguard.ft.a_2;

/**
 * Adds a single message string to a_2 over Object.
 */
public class MessageInfo extends a_2<Object> {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
