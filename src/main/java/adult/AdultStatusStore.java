package adult;

import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

/** The device's adult status, carried in the header of every SDK event. */
public class AdultStatusStore {
    public static void setAdult(boolean isAdult) {
        EventJSONHeaders.getInstance().updateDeviceAdultInfo(isAdult);
    }
}
