package adconfig;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.game.sdk.common.util.SharedPrefsHelper;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * The personalised-ads switch ("1" on, "0" off) and the other values the ad SDK starts with. The
 * switch is saved in the default prefs under lg_personal_ads_type, where the personal-protection
 * page reads it, and reaches the ad SDK as its personal_ads_type config data.
 */
public class PersonalAdsConfig {
    private static final String KEY_PERSONAL_ADS_TYPE = "lg_personal_ads_type";
    private static String switchValue;
    private static String publisherDid;

    // A switch set before the ad SDK starts wins over the saved one.
    public static void mergePersonalCfg() {
        switchValue = getPersonalAdsStatus();
    }

    public static void setSwitchValue(String value) {
        switchValue = value;
    }

    public static String getConfig() {
        return switchValue;
    }

    public static void saveConfig(String value) {
        SharedPrefsHelper.getInstance().putString(KEY_PERSONAL_ADS_TYPE, value);
        switchValue = value;
        syncData(getData());
    }

    // null while the switch was never set.
    public static String getPersonalAdsStatus() {
        return switchValue != null ? switchValue : SharedPrefsHelper.getInstance().getString(KEY_PERSONAL_ADS_TYPE, null);
    }

    public static String getData() {
        String status = getPersonalAdsStatus();
        return status == null ? null : "[{\"name\":\"personal_ads_type\",\"value\":\"" + status + "\"}]";
    }

    // Only a started ad SDK takes updates; before that, init hands it the data.
    public static void syncData(String data) {
        if (data != null && TTAdSdk.isInitSuccess()) {
            TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(data).build());
        }
    }

    public static void setPublisherDid(String did) {
        publisherDid = did;
    }

    public static void syncPublisherDid(String did) {
        if (TTAdSdk.isInitSuccess()) {
            TTAdSdk.getMediationManager().setPublisherDid(did);
        }
    }

    public static boolean isPaid() {
        return false;
    }

    public static boolean isAllowShowNotify() {
        return true;
    }

    public static boolean isUseTextureView() {
        return ConfigManager.AppConfig.isUseTextureView();
    }

    public static String getKeywords() {
        return null;
    }

    public static int[] getDirectDownloadNetworkTypes() {
        return null;
    }
}
