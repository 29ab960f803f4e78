package report;

import com.ss.union.game.sdk.core.base.event.NoneDidUploadStrategy;

/**
 * Sends the real-name form's steps and the anti-addiction error codes as SDK events, label
 * "lg_anti_addiction_&lt;step&gt;" with the value as the event type.
 */
public class AntiAddictionErrorReporter {
    private static void send(String step, String value) {
        NoneDidUploadStrategy.getInstance().onEvent("lg_anti_addiction_" + step, value);
    }

    public static void report(int code) {
        send("error", String.valueOf(code));
    }

    public static void reportPageShow() {
        send("real_name_show", "");
    }

    public static void reportNameFocus() {
        send("real_name_name_focus", "");
    }

    public static void reportCardFocus() {
        send("real_name_card_focus", "");
    }

    public static void reportSubmit() {
        send("real_name_submit", "");
    }

    public static void reportClose() {
        send("real_name_close", "");
    }

    public static void reportSuccess(boolean hasAuth) {
        send("real_name_success", String.valueOf(hasAuth));
    }

    public static void reportFail(int code) {
        send("real_name_fail", String.valueOf(code));
    }
}
