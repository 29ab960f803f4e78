/*
 * Wraps AppLog start-up in one shared instance so that id changes reach every registered listener.
 * The first init call adds a single AppLog data observer, and every call then starts AppLog with
 * the given app id and channel. initOhayooAppLog only picks the app id and hands off to init.
 * Listeners can register at any time into copy-on-write lists, which the observer can iterate
 * while others register. getDid and getIid read the current ids directly from AppLog.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts AppLog for the game's app id and passes each loaded device id / install id on to the
 * listeners. The SDK's own (Ohayoo) AppLog runs under the SDK's aid.
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();
    /**
     * Copy-on-write, so the observer callback can iterate without a lock while registration adds
     * entries.
     */
    private final List<AppLogIdUpdateListener> idListeners = new CopyOnWriteArrayList<>();
    private final List<AppLogOaidListener> oaidListeners = new CopyOnWriteArrayList<>();
    /**
     * Stops a second observer from being added when init runs again. It is read and written only
     * inside the synchronized init.
     */
    private boolean observing;

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appId, String channel, boolean enableLog) {
        if (!observing) {
            observing = true;
            AppLog.addDataObserver(new IDataObserver() {
                @Override
                public void onIdLoaded(String did, String iid, String ssid) {
                    // A listener registered after the ids loaded hears only later loads. The ids
                    // loaded before it registered must be read with getDid or getIid.
                    for (AppLogIdUpdateListener listener : idListeners) {
                        listener.onIdChanged(did, iid);
                    }
                }
            });
        }
        if (enableLog) {
            LogCoreUtils.logInit("AppLog init appId=" + appId + " channel=" + channel);
        }
        // Runs on every call, even once the observer is in place, so each repeated init passes its
        // app id and channel to AppLog.
        AppLog.init(context, appId, channel);
    }

    public void initOhayooAppLog(Context context, String channel, boolean enableLog) {
        // LGUris.isReleaseEnv always returns true, so this always takes the release SDK aid.
        init(context, LGUris.isReleaseEnv() ? AppIdManager.sdkAid() : AppIdManager.sdkDemoAid(), channel, enableLog);
    }

    public void registerIdUpdateListener(AppLogIdUpdateListener listener) {
        // Null listeners are dropped. The same listener added twice is kept twice and is called
        // once per registration.
        if (listener != null) {
            idListeners.add(listener);
        }
    }

    /** AppLog here has no OAID source, so these listeners are kept but never called. */
    public void registerOaidListener(AppLogOaidListener listener) {
        if (listener != null) {
            oaidListeners.add(listener);
        }
    }

    public String getDid() {
        return AppLog.getDid();
    }

    public String getIid() {
        return AppLog.getIid();
    }
}
