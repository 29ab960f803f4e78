/*
 * Sets up the analytics log client and keeps request identity data in step with it. initAppLog
 * starts the client with the app channel and app id, then registers an id listener, an oaid
 * listener, and an app id sync from resources. Each id change pushes did and iid into event
 * headers, rewrites network request params and common log headers, and reports a resume for the
 * current activity. The static initPending flag allows one delayed second init, scheduled one
 * second after the first non-empty did arrives.
 */
package com.ss.union.game.sdk.core.base.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.net.NetworkRequestFactory;
import com.ss.union.game.sdk.common.util.ActivityCallbackUtils;
import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.common.util.AppInfoUtils;
import com.ss.union.game.sdk.common.util.MainThreadUtil;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.applog.header.AppLogHeaderHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.Map;

public class AppLogSetup {

    /**
     * Starts true; DelayedInitTask clears it just before the delayed init, so that init runs at
     * most once unless setInitPending(true) is called again.
     */
    private static boolean initPending = true;

    /**
     * The manager is initialised before the listeners are registered. The caller's listener is
     * wrapped, so it is called only after the headers and params have been refreshed.
     */
    public static void initAppLog(AppLogIdUpdateListener idUpdateListener) {
        //1.create appInit
        Context context = AppContext.getContext();
        String channel = ConfigManager.AppConfig.appChannel();
        AppLogManager.getInstance().init(context, AppIdManager.apAppID(), channel, true);
        //2.id update listener
        AppLogManager.getInstance().registerIdUpdateListener(new IdChangeListener(context, channel, idUpdateListener));

        //3.oaid update listener
        AppLogManager.getInstance().registerOaidListener(new AppLogOaidListener() {
            @Override
            public void onOaidLoaded(String s) {
                EventJSONHeaders.getInstance().updateOaid(s);
            }
        });
        // An empty default is passed, and syncAppId returns at once on an empty id, so a missing
        // lg_app_id resource changes nothing.
        String onlineAppId = ResourceUtils.getString(AppContext.getContext(), AppIdManager.KEY_LG_APP_ID, "");
        AppIdManager.syncAppId(onlineAppId);
    }

    public static boolean isInitPending() {
        return initPending;
    }

    public static boolean setInitPending(boolean initPending) {
        // Returns the value just assigned, not the previous one.
        return AppLogSetup.initPending = initPending;
    }

    public static void refreshIdHeaders() {
        setIdHeaders();
    }

    public static void refreshCommonParams() {
        setCommonParamHeaders();
    }

    public static void onAppResume() {
        reportAppLogResume();
    }

    /**
     * Copies every non-null entry of the common param map into the log client's common headers.
     * Any exception is swallowed, which also skips the fixed header below.
     */
    private static void setCommonParamHeaders() {
        try {
            Map<String, String> commonParam = LGSDKParam.commonParam();
            if (commonParam != null && commonParam.size() > 0) {
                for (Map.Entry<String, String> entry : commonParam.entrySet()) {
                    if (entry != null) {
                        AppLogHeaderHelper.setCommonHeader(entry.getKey(), entry.getValue());
                    }
                }
            }
            // This is set after the loop, so it replaces any csj_attribution value that came from
            // commonParam. It is also set when the map is null or empty.
            AppLogHeaderHelper.setCommonHeader("csj_attribution", "1");
        } catch (Throwable ignored) {
        }
    }

    /**
     * Registers each id, app, device and OS value as a NetworkRequestFactory param. The did is
     * sent twice, under bd_did and device_id. The two client keys and uuid are added only when
     * non-empty.
     */
    private static void setIdHeaders() {
        NetworkRequestFactory.addParam("iid", AppLogManager.getInstance().getIid());
        NetworkRequestFactory.addParam("aid", AppIdManager.apAppID());
        NetworkRequestFactory.addParam("app_id",AppIdManager.lgAppID());
        NetworkRequestFactory.addParam("channel", ConfigManager.AppConfig.appChannel());
        NetworkRequestFactory.addParam("bd_did", AppLogManager.getInstance().getDid());
        NetworkRequestFactory.addParam("device_id", AppLogManager.getInstance().getDid());
        NetworkRequestFactory.addParam("utm_campaign", "open");
        NetworkRequestFactory.addParam("utm_medium", "sdk");

        NetworkRequestFactory.addParam("sdk_version", "1031");
        NetworkRequestFactory.addParam("sdk_version_name", "1.0.3.1");
        NetworkRequestFactory.addParam("sdk_type", "distribution_sdk");

        if(!TextUtils.isEmpty(AppIdManager.dyAppKey())){
            NetworkRequestFactory.addParam("client_key_douyin", AppIdManager.dyAppKey());
        }
        if(!TextUtils.isEmpty(AppIdManager.ttAppKey())){
            NetworkRequestFactory.addParam("client_key", AppIdManager.ttAppKey());
        }

        NetworkRequestFactory.addParam("app_name", ConfigManager.AppConfig.appName());
        NetworkRequestFactory.addParam("app_name_display", AppInfoUtils.getAppDisplayName());
        NetworkRequestFactory.addParam("package", AppInfoUtils.getPackageName());
        // Appending "" turns the numeric version code into a String.
        NetworkRequestFactory.addParam("version_code", AppInfoUtils.getVersionCode() + "");
        NetworkRequestFactory.addParam("app_version", AppInfoUtils.getVersionName());
        NetworkRequestFactory.addParam("version_name", AppInfoUtils.getVersionName());

        NetworkRequestFactory.addParam("device_platform", "android");
        NetworkRequestFactory.addParam("device_type", AppInfoUtils.getDeviceBrand());
        NetworkRequestFactory.addParam("device_brand", AppInfoUtils.getDeviceBrand());
        NetworkRequestFactory.addParam("device_model", AppInfoUtils.getDeviceModel());

        NetworkRequestFactory.addParam("os_api", AppInfoUtils.getOsApiLevel() + "");
        NetworkRequestFactory.addParam("os_version", AppInfoUtils.getOsVersion());
        String uuid = AppInfoUtils.getUuid();
        if (!TextUtils.isEmpty(uuid)) {
            NetworkRequestFactory.addParam("uuid", uuid);
        }
    }

    /**
     * Reports nothing when there is no current activity. Errors are printed and not rethrown, so
     * the id listener still goes on to the caller's listener.
     */
    private static void reportAppLogResume() {
        try {
            LogCoreUtils.logInit("---------------LG AppLogOnResume--------------");
            Activity currentActivity = ActivityCallbackUtils.getCurrentActivity();
            if (currentActivity != null) {
                AppLog.onResume(currentActivity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the context and channel from initAppLog so the delayed init can reuse them.
     */
    static final class IdChangeListener implements AppLogIdUpdateListener {

        public final Context context;
        public final String appChannel;
        public final AppLogIdUpdateListener listener;

        public IdChangeListener(Context context, String appChannel, AppLogIdUpdateListener listener) {
            this.context = context;
            this.appChannel = appChannel;
            this.listener = listener;
        }

        @Override
        public void onIdChanged(String did, String iid) {
            // An empty did does not schedule the task. Each id change that arrives while init is
            // still pending posts another task, but the flag check in run lets only the first one
            // do the init.
            if (AppLogSetup.isInitPending() && !TextUtils.isEmpty(did)) {
                //delayed init
                MainThreadUtil.postDelayed(new DelayedInitTask(this), 1000);
            }

            // The headers are updated even when did or iid is empty.
            EventJSONHeaders.getInstance().updateDid(did);
            EventJSONHeaders.getInstance().updateIid(iid);
            refreshIdHeaders();
            refreshCommonParams();
            onAppResume();

            if (listener != null) {
                listener.onIdChanged(did, iid);
            }
        }

        static class DelayedInitTask implements Runnable {
            public final IdChangeListener owner;

            public DelayedInitTask(IdChangeListener owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                // The flag is cleared before initOhayooAppLog is called, so a task that runs later
                // skips the init even if this call throws.
                if (AppLogSetup.isInitPending()) {
                    setInitPending(false);
                    AppLogManager.getInstance().initOhayooAppLog(owner.context, owner.appChannel, true);
                }
            }
        }
    }
}
