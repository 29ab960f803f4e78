/*
 * Connects the core to the ad mediation module through reflection on fixed class names. Any
 * ReflectException is logged and swallowed, so a failed call does not interrupt the caller. init
 * passes the ad app id, app name, current did, debug flag and cached bidding config to the
 * module's initializer. It then forwards every later did change to the module.
 */
package com.ss.union.game.sdk.core.base.component;

import android.util.Log;

import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

public class TTAdComponent {

    private static final String CLASS_LG_AD_INIT = "com.ss.union.game.sdk.ad.ad_mediation.TtAdInitializer";
    private static final String CLASS_LG_AD_MANAGER = "com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl";

    /**
     * Returns an empty string when the reflective call fails.
     */
    public static String getSDKVersion() {
        try {
            // The second call runs on the object returned by getInstance, and the result
            // is cast to String.
            Object sdkVersion = Reflect.forClass(CLASS_LG_AD_MANAGER)
                    .call("getInstance")
                    .call("getSDKVersion")
                    .get();
            return (String) sdkVersion;
        } catch (ReflectException e) {
            LogCoreUtils.logInit("Ad component reflect exception. getSDKVersion()" + Log.getStackTraceString(e));
        }
        return "";
    }

    public static void init() {
        try {
            // The did is whatever the log manager holds at this moment. The listener registered
            // below sends later values.
            Reflect.forClass(CLASS_LG_AD_INIT).call("initAdSdk",
                    AppIdManager.adAppID(),
                    ConfigManager.AppConfig.appName(),
                    AppLogManager.getInstance().getDid(),
                    ConfigManager.AppConfig.isDebug(),
                    ConfigManager.AdConfig.getClientBiddingConfig());
        } catch (ReflectException e) {
            LogCoreUtils.logInit("Ad component reflect exception. init() " + Log.getStackTraceString(e));
        }
        // The listener is registered even when initAdSdk failed, so every did change still tries
        // syncDidToAd.
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String did, String iid) {
                syncDidToAd(did);
            }
        });
    }

    private static void syncDidToAd(String did){
        try{
            Reflect.forClass(CLASS_LG_AD_INIT).call("syncDidToAd",did);
        }catch (ReflectException e){
            LogCoreUtils.logInit("Ad component reflect exception. syncDidToAd() "+Log.getStackTraceString(e));
        }
    }
}
