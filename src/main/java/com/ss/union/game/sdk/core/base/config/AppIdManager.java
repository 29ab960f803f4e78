/*
 * Holds one AppIdEntity, decoded from an encoded app id string, and returns its fields through
 * synchronized getters. Each getter returns "" until an entity has loaded. init reads the encoded
 * string from shared prefs first and falls back to the lg_app_id string resource. A value taken
 * from the resource is written back to prefs. syncAppId replaces the entity and the stored string
 * with a server-provided value when that value differs.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SecretUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsHelper;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import org.json.JSONObject;

public class AppIdManager {

    public static final String SP_NAME_FOR_APP_ID = "game_applog_stats";
    public static final String KEY_APP_ID_IN_SP = "appID";
    public static final String KEY_LG_APP_ID = "lg_app_id";
    /**
     * Replaced as a whole, never changed field by field. It stays null when no encoded id is found
     * or decoding fails.
     */
    private static volatile AppIdEntity appIdEntity;

    public static synchronized String adAppID() {
        return appIdEntity != null ? appIdEntity.mAdAppID : "";
    }

    public static synchronized String apAppID() {
        return appIdEntity != null ? appIdEntity.mApAppID : "";
    }

    public static synchronized String appLogScheme() {
        return appIdEntity != null ? appIdEntity.mAppLogScheme : "";
    }

    public static synchronized String dyAppKey() {
        return appIdEntity != null ? appIdEntity.mDyAppKey : "";
    }

    public static synchronized String dyPlatformAppId() {
        return appIdEntity != null ? appIdEntity.mDyPlatformAppId : "";
    }

    /**
     * Prefs win over the resource, so after a syncAppId the stored online id is used, not the
     * resource value. If both are empty, or decoding throws, the entity is left as it was and the
     * error is logged.
     */
    public static synchronized void init() {
        try {
            boolean fromDefault = false;
            SharedPrefsHelper pref = SharedPrefsHelper.getPrefs(SP_NAME_FOR_APP_ID, Context.MODE_PRIVATE);
            String secretAppId = null;
            if (pref != null) {
                secretAppId = pref.getString(KEY_APP_ID_IN_SP, "");
            }
            if (TextUtils.isEmpty(secretAppId)) {
                fromDefault = true;
                secretAppId = ResourceUtils.getString(KEY_LG_APP_ID);
            }
            if (TextUtils.isEmpty(secretAppId)) {
                LogCoreUtils.logInit("secretAppId is null，please check 【lg_app_id】in string.xml ");
            } else {
                appIdEntity = new AppIdEntity(secretAppId);
                // The value is persisted only after it decoded successfully, so the next init
                // reads it from prefs.
                if (fromDefault) {
                    pref.putString(KEY_APP_ID_IN_SP, secretAppId);
                }
            }

        } catch (Throwable e) {
            LogCoreUtils.logInit("AppIdManager init Error " + Log.getStackTraceString(e));
        }
    }

    public static synchronized String lgAppID() {
        return appIdEntity != null ? appIdEntity.mLgAppID : "";
    }

    /**
     * True whenever the Douyin key is empty, including when no entity has loaded.
     */
    public static synchronized boolean notDyLogin() {
        return TextUtils.isEmpty(dyAppKey());
    }

    public static synchronized String secretAppId() {
        return appIdEntity != null ? appIdEntity.mSecretAppID : "";
    }

    public static synchronized void syncAppId(String onlineAppId) {
        if (TextUtils.isEmpty(onlineAppId)) {
            return;
        } else {
            //将服务端的AppId设置到EventJson里
            EventJSONHeaders.getInstance().updateOnlineAppId(onlineAppId);
        }
        //服务端appId和当前appId一致，则不写入，也不更新内存变量
        if (appIdEntity != null && onlineAppId.equals(appIdEntity.mSecretAppID)) {
            return;
        }
        try {
            // The entity is assigned before the prefs write. If decoding throws, the old entity
            // and the stored value both stay, and the failure is ignored without logging.
            appIdEntity = new AppIdEntity(onlineAppId);
            //更新
            SharedPrefsHelper pref = SharedPrefsHelper.getPrefs(SP_NAME_FOR_APP_ID, Context.MODE_PRIVATE);
            pref.putString(KEY_APP_ID_IN_SP, onlineAppId);
        } catch (Throwable e) {
        }

    }

    public static synchronized String ttAppKey() {
        return appIdEntity != null ? appIdEntity.mTtAppKey : "";
    }

    /**
     * Decodes the encoded id with SecretUtils and parses the result as JSON. optString makes each
     * missing key an empty string. mSecretAppID keeps the undecoded input for syncAppId's equality
     * check. The nested KEY_LG_APP_ID ("appID") hides the outer constant of the same name.
     */
    public static final class AppIdEntity {

        private static final String KEY_LG_APP_ID = "appID";
        private static final String KEY_AP_APP_ID = "ap_appID";
        private static final String KEY_AD_APP_ID = "ad_appID";
        private static final String KEY_DY_APP_ID = "dy_appID";
        private static final String KEY_TT_APP_ID = "tt_appID";
        private static final String KEY_DY_PLATFORM_APP_ID = "douyin_platform_app_id";
        private static final String KEY_APP_LOG_SCHEME = "applog_schema_url";

        private String mSecretAppID;

        public String mApAppID;
        public String mLgAppID;
        public String mAdAppID;
        public String mDyAppKey;
        public String mTtAppKey;

        public String mDyPlatformAppId;


        public String mAppLogScheme;

        /**
         * Rethrows every failure, so callers that catch it keep their previous entity.
         */
        public AppIdEntity(String secretAppID) throws Throwable {
            try {
                this.mSecretAppID = secretAppID;
                String appId = SecretUtils.decode(secretAppID);
                JSONObject json = new JSONObject(appId);
                this.mLgAppID = json.optString(KEY_LG_APP_ID);
                this.mApAppID = json.optString(KEY_AP_APP_ID);
                this.mAdAppID = json.optString(KEY_AD_APP_ID);
                this.mDyAppKey = json.optString(KEY_DY_APP_ID);
                this.mTtAppKey = json.optString(KEY_TT_APP_ID);

                this.mDyPlatformAppId = json.optString(KEY_DY_PLATFORM_APP_ID);
                this.mAppLogScheme = json.optString(KEY_APP_LOG_SCHEME);
            } catch (Throwable ex) {
                throw ex;
            }
        }
    }



    /**
     * Fixed values that do not depend on the loaded entity.
     */
    public static String sdkAid(){
        return "193123";
    }

    public static String sdkDemoAid(){
        return "160247";
    }

}
