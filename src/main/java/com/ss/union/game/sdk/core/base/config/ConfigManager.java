/*
 * Keeps process-wide static configuration. AppConfig is filled from string and boolean resources
 * when init runs and gives defaults before that. AdConfig keeps the client bidding config as JSON
 * text, cached in memory and in the lg_ad_config_client_bidding prefs under CBConfig. It is filled
 * lazily from prefs, or overwritten when server JSON is parsed.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsHelper;
import com.ss.union.game.sdk.common.util.logger.Logger2;

import org.json.JSONObject;

public class ConfigManager {

    private static final String TAG = "ConfigManager";

    /**
     * Must run before readers such as AppLogSetup.initAppLog ask for the channel, or they get the
     * empty default.
     */
    public synchronized static void init() {
        AppConfig.parse();
    }


    public static final class AdConfig {
        private static String clientBiddingConfig;

        /**
         * null means not loaded yet. After the first prefs read the field is non-null, even an
         * empty string, so prefs are not read again; only parse changes it later.
         */
        public static String getClientBiddingConfig() {
            if (clientBiddingConfig == null) {
                Logger2.debug(TAG, "ClientBidingAD getClientBiddingConfig from cache");
                clientBiddingConfig = getSp().getString("CBConfig", "");
            }
            return clientBiddingConfig;
        }

        private static SharedPrefsHelper getSp() {
            return SharedPrefsHelper.getPrefs("lg_ad_config_client_bidding");
        }

        /**
         * A null json or a missing ad_config object leaves both the cache and prefs unchanged.
         */
        public static void parse(JSONObject json) {
            if (json == null) {
                return;
            }
            JSONObject adConfig = json.optJSONObject("ad_config");
            if (adConfig == null) {
                return;
            }
            parseClientBiddingConfig(adConfig);

        }

        /**
         * Stores bidding_conf as its JSON text in memory and in prefs. If the key is missing, the
         * previous value is kept.
         */
        private static void parseClientBiddingConfig(JSONObject adConfig) {
            JSONObject clientBidingAdModel = adConfig.optJSONObject("bidding_conf");
            if (clientBidingAdModel != null) {
                clientBiddingConfig = clientBidingAdModel.toString();
                getSp().putString("CBConfig", clientBiddingConfig);
            }
        }
    }

    public static final class AppConfig {

        /**
         * These initial values are the fallbacks parse passes to ResourceUtils.
         */
        private static String mChannel = "";
        private static String mAppName = "";
        private static String mAppLogSchema = "";
        private static String mLoggerPrefix = "LG_LOGGER";
        private static boolean mIsDebug = false;
        private static boolean mUseTextureView = false;
        private static boolean mIsOpenNoNetworkWindow = true;

        /**
         * parse never sets the company and privacy fields, so their getters return these empty
         * strings.
         */
        private static String mAppCompanyName = "";
        private static String mAppCompanyRegisterAddress = "";
        private static String mAppPrivacyValidTime = "";
        private static String mAppPrivacyUpdateTime = "";
        private static boolean mIsActiveDeviceZenvario = false;
        private static boolean mIsRealNameCheck = false;

        public static String appChannel() {
            return mChannel;
        }

        public static String appName() {
            return mAppName;
        }

        public static String appLogSchema() {
            return mAppLogSchema;
        }

        public static String loggerPrefix() {
            return mLoggerPrefix;
        }

        public static boolean isDebug() {
            return mIsDebug;
        }

        public static boolean isUseTextureView() {
            return mUseTextureView;
        }

        public static boolean isOpenNoNetworkWindow() {
            return mIsOpenNoNetworkWindow;
        }

        /**
         * Each read passes the field's current value as the fallback argument, so a second parse
         * starts from what the first one set.
         */
        private static void parse() {
            mChannel = ResourceUtils.getString("lg_app_channel", mChannel);
            mAppName = ResourceUtils.getString("lg_app_name_v2", mAppName);
            mIsDebug = ResourceUtils.getBoolean("lg_debug_switch", mIsDebug);
            mAppLogSchema = ResourceUtils.getString("lg_applog_scheme", mAppLogSchema);
            mLoggerPrefix = ResourceUtils.getString("lg_logger_prefix", mLoggerPrefix);
            mUseTextureView = ResourceUtils.getBoolean("lg_ad_use_textureview", mUseTextureView);
            mIsOpenNoNetworkWindow = ResourceUtils.getBoolean("lg_no_network_window_enable", mIsOpenNoNetworkWindow);

            mIsActiveDeviceZenvario = ResourceUtils.getBoolean("lg_active_device_zenvario_switch", mIsActiveDeviceZenvario);
            mIsRealNameCheck = ResourceUtils.getBoolean("lg_real_name_check", mIsRealNameCheck);
        }

        public static String appCompanyName() {
            return mAppCompanyName;
        }

        public static String appCompanyRegisterAddress() {
            return mAppCompanyRegisterAddress;
        }

        public static String appPrivacyValidTime() {
            return mAppPrivacyValidTime;
        }

        public static String appPrivacyUpdateTime() {
            return mAppPrivacyUpdateTime;
        }

        public static boolean isActiveDeviceZenvario() {
            return mIsActiveDeviceZenvario;
        }

        public static boolean isRealNameCheck() {
            return mIsRealNameCheck;
        }


    }
}
