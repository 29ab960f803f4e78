/*
 * Stores server-sent game options in the lg_game_option prefs and reads them back on each getter
 * call. updateGameOption sends the OtherConfig and identify_config sub-objects to their updaters
 * and passes data to AdnCheckConfigManager. The getter defaults match the defaults used when
 * writing: adn detect defaults to true, and every other flag to false.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.SharedPrefsHelper;

import org.json.JSONObject;

public class GameOptionConfig {

    public static final class GameOption {

        private static SharedPrefsHelper getSp() {
            return SharedPrefsHelper.getPrefs("lg_game_option");
        }

        public static class IdentifyConfig {
            private static final String SP_KEY_INFO_URL = "SP_KEY_INFO_URL";
            private static final String SP_KEY_PROTOCOL_URL = "SP_KEY_PROTOCOL_URL";

            public static String infoUrl() {
                return getSp().getString(SP_KEY_INFO_URL, "");
            }

            public static String protocolUrl() {
                return getSp().getString(SP_KEY_PROTOCOL_URL, "");
            }

            /**
             * A null model keeps the stored URLs. A present model without a URL key writes "" for
             * it, which clears the earlier value.
             */
            private static void updateConfig(JSONObject model) {
                if (model != null) {
                    getSp().putString(SP_KEY_PROTOCOL_URL, model.optString("identify_validate_protocol_h5_url", ""));
                    getSp().putString(SP_KEY_INFO_URL, model.optString("identify_validate_info_h5_url", ""));
                }
            }
        }

        public static class OtherConfig {
            private static final String SP_KEY_ENABLE_CATCH = "SP_KEY_ENABLE_CATCH";
            private static final String SP_KEY_ENABLE_ADN_DETECT = "SP_KEY_ENABLE_ADN_DETECT";
            private static final String SP_KEY_ENABLE_SKIP_COUPON = "SP_KEY_ENABLE_SKIP_COUPON";
            private static final String SP_KEY_IS_DISTRIBUTION = "SP_KEY_IS_DISTRIBUTION";

            public static boolean enableAdnDetect() {
                return getSp().getBoolean(SP_KEY_ENABLE_ADN_DETECT, true);
            }

            public static boolean enableSkipCoupon() {
                return getSp().getBoolean(SP_KEY_ENABLE_SKIP_COUPON, false);
            }

            public static boolean isDistribution() {
                return getSp().getBoolean(SP_KEY_IS_DISTRIBUTION, false);
            }

            public static boolean isEnableCatch() {
                return getSp().getBoolean(SP_KEY_ENABLE_CATCH, false);
            }

            /**
             * Every flag is written on each update. A flag missing from the model is reset to its
             * default, not kept, for example enable_adn_detect goes back to true.
             */
            private static void updateConfig(JSONObject model) {
                if (model != null) {
                    getSp().putBoolean(SP_KEY_ENABLE_CATCH, model.optBoolean("enable_catch", false));
                    getSp().putBoolean(SP_KEY_ENABLE_ADN_DETECT, model.optBoolean("enable_adn_detect", true));
                    getSp().putBoolean(SP_KEY_ENABLE_SKIP_COUPON, model.optBoolean("enable_skip_coupon", false));
                    getSp().putBoolean(SP_KEY_IS_DISTRIBUTION, model.optBoolean("is_distribution", false));
                }
            }
        }

        /**
         * A missing sub-object is passed as null, and each updater then leaves its stored values
         * as they were.
         */
        public static void updateGameOption(JSONObject model) {
            if (model != null) {
                OtherConfig.updateConfig(model.optJSONObject("OtherConfig"));
                IdentifyConfig.updateConfig(model.optJSONObject("identify_config"));
                AdnCheckConfigManager.parse(model.optJSONObject("data"));
            }
        }

    }

}
