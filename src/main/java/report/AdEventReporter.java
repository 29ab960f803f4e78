/*
 * Sends ad tracking events through PageStater.onEvent. Each public method chooses the event name,
 * and the failure and reward methods also build an extra map. Every method then goes through
 * report, which adds code_id and ad_type before sending. The report listeners in this package call
 * reportLoadSuccess and reportLoadFail from their load callbacks.
 */
package report;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad layer's tracking events: one ohayoo_sdk_ad_* event per step of a request or a show, with
 * the code id and the ad type ("banner", "interstitialfull", "native", "reward", "splash").
 */
public class AdEventReporter {

    public static void reportRequest(String codeId, String adType) {
        report("ohayoo_sdk_ad_request", codeId, adType, null);
    }

    // A request for the same code id less than a second after the last one.
    public static void reportThrottled(String codeId, String adType) {
        report("ohayoo_sdk_ad_request_frequent", codeId, adType, null);
    }

    public static void reportLoadSuccess(String codeId, String adType) {
        report("ohayoo_sdk_ad_load_success", codeId, adType, null);
    }

    /**
     * The code arrives as text; the report listeners turn their int codes into it with
     * String.valueOf.
     */
    public static void reportLoadFail(String codeId, String adType, String code, String message) {
        report("ohayoo_sdk_ad_load_fail", codeId, adType, error(code, message));
    }

    public static void reportShowRequest(String codeId, String adType) {
        report("ohayoo_sdk_ad_show_request", codeId, adType, null);
    }

    // A show of the same ad less than a second after the last one.
    public static void reportFrequentShow(String codeId, String adType) {
        report("ohayoo_sdk_ad_show_frequent", codeId, adType, null);
    }

    public static void reportShow(String codeId, String adType) {
        report("ohayoo_sdk_ad_show", codeId, adType, null);
    }

    public static void reportClick(String codeId, String adType) {
        report("ohayoo_sdk_ad_click", codeId, adType, null);
    }

    public static void reportClose(String codeId, String adType) {
        report("ohayoo_sdk_ad_close", codeId, adType, null);
    }

    public static void reportVideoComplete(String codeId, String adType) {
        report("ohayoo_sdk_ad_video_complete", codeId, adType, null);
    }

    public static void reportDislike(String codeId, String adType) {
        report("ohayoo_sdk_ad_dislike", codeId, adType, null);
    }

    /**
     * The three reward values are put as given, so a null one becomes a null map entry rather than
     * being left out.
     */
    public static void reportRewardVerify(String codeId, String adType, String rewardName, String rewardAmount, String rewardVerify) {
        Map<String, String> values = new HashMap<>();
        values.put("reward_name", rewardName);
        values.put("reward_amount", rewardAmount);
        values.put("reward_verify", rewardVerify);
        report("ohayoo_sdk_ad_reward_verify", codeId, adType, values);
    }

    public static void reportRenderFail(String codeId, String adType, String code, String message) {
        report("ohayoo_sdk_ad_render_fail", codeId, adType, error(code, message));
    }

    public static void reportError(String codeId, String adType, String code, String message) {
        report("ohayoo_sdk_ad_error", codeId, adType, error(code, message));
    }

    /**
     * Builds the error_code and error_msg map shared by load, render and general failures; report
     * then writes code_id and ad_type into this same map.
     */
    private static Map<String, String> error(String code, String message) {
        Map<String, String> values = new HashMap<>();
        values.put("error_code", code);
        values.put("error_msg", message);
        return values;
    }

    /**
     * Writes into extra rather than a copy, so each caller passes a fresh map, as error and
     * reportRewardVerify do. With no extra, the event carries only code_id and ad_type. These two
     * keys are put last, so they replace any same-named key already in extra.
     */
    private static void report(String event, String codeId, String adType, Map<String, String> extra) {
        Map<String, String> values = extra == null ? new HashMap<String, String>() : extra;
        values.put("code_id", codeId);
        values.put("ad_type", adType);
        PageStater.onEvent(event, values);
    }
}
