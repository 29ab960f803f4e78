// Stand-in for the AppLog analytics SDK: keeps events in memory and logs them.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AppLog {

    private static final List<String> EVENTS = new ArrayList<>();
    private static String did;
    private static String iid;
    private static final List<IDataObserver> OBSERVERS = new ArrayList<>();
    private static final Map<String, Object> HEADER = new HashMap<>();

    private AppLog() {
    }

    public static synchronized String getDid() {
        if (did == null) {
            did = UUID.randomUUID().toString();
        }
        return did;
    }

    public static synchronized String getIid() {
        if (iid == null) {
            iid = String.valueOf(System.currentTimeMillis());
        }
        return iid;
    }

    /** Logs the start; the ids (generated once, kept) then reach the observers on the main thread. */
    public static void init(Context context, String appId, String channel) {
        Log.i("AppLog", "init " + appId + " " + channel);
        new Handler(Looper.getMainLooper()).post(() -> {
            List<IDataObserver> observers;
            synchronized (AppLog.class) {
                observers = new ArrayList<>(OBSERVERS);
            }
            for (IDataObserver observer : observers) {
                observer.onIdLoaded(getDid(), getIid(), "");
            }
        });
    }

    public static synchronized void addDataObserver(IDataObserver observer) {
        OBSERVERS.add(observer);
    }

    public static synchronized void setHeaderInfo(String key, Object value) {
        HEADER.put(key, value);
    }

    public static void onResume(Activity activity) {
        Log.i("AppLog", "onResume " + activity);
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        EVENTS.add(event);
        Log.i("AppLog", event + " " + params);
    }

    /** Nothing is uploaded here, so uploads are neither compressed nor encrypted. */
    public static boolean getEncryptAndCompress() {
        return false;
    }

    /** Names of the events sent so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }
}
