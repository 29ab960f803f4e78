package initreport;

import com.ss.union.game.sdk.core.base.event.NoneDidUploadStrategy;

/** Init outcome events, uploaded at once (no device id needed). */
public class InitReporter {

    public static void reportResult(String result) {
        NoneDidUploadStrategy.getInstance().onEvent("lg_sdk_init_result", result);
    }

    public static void reportFail(String code, String message) {
        NoneDidUploadStrategy.getInstance().onEvent("lg_sdk_init_fail", code + ":" + message);
    }
}
