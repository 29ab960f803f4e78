/*
 * A video event with a fixed integer type and an optional Bundle of extras, which stays null until
 * setExtras is called.
 */
package event;

import android.os.Bundle;

public class VideoEvent {
    private final int type;
    private Bundle extras;

    public VideoEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
