// Stand-in for the Umeng analytics SDK's MobclickAgent: keeps page and custom events in memory and logs them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static final List<String> EVENTS = new ArrayList<>();
    private static PageMode pageMode = PageMode.AUTO;
    private static String profileId;

    private MobclickAgent() {
    }

    private static synchronized void record(String entry) {
        EVENTS.add(entry);
        Log.i("Umeng", entry);
    }

    /**
     * The mode is only stored here and never read, whereas in Umeng's SDK it decides whether pages
     * are tracked automatically or through onPageStart and onPageEnd.
     */
    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onProfileSignIn(String id) {
        profileId = id;
        record("profile:" + id);
    }

    public static void onPageStart(String page) {
        record("page_start:" + page);
    }

    public static void onPageEnd(String page) {
        record("page_end:" + page);
    }

    public static void onEvent(Context context, String event) {
        record("event:" + event);
    }

    public static void onEventObject(Context context, String event, Map<String, Object> params) {
        record("event:" + event + " " + params);
    }

    /** What was recorded so far, oldest first, e.g. "page_start:PlayActivity". */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }
}
