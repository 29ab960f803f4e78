/*
 * Configures and starts the mediated ad SDK once the host supplies an app ID, name, device ID,
 * debug flag and extra config. initAdSdk merges the personal-ads settings, stores the extra
 * config, loads the cached OAID, builds a TTAdConfig from PersonalAdsConfig values, and then calls
 * TTAdSdk.init and start. The start callback passes success on to the static list of
 * AdInitListener instances and reports failure to SDKInitController. The OAID lives in a static
 * field that is seeded from shared preferences and refreshed by an AppLog listener; the SDK reads
 * it at call time through the custom controller.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.support.annotation.Nullable;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.ss.android.download.api.config.IDownloadCustomChecker;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.common.util.SharedPrefsHelper;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import adconfig.PersonalAdsConfig;
import addata.AdDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TtAdInitializer {
    /**
     * Set only after init and start were called without throwing. It does not wait for the start
     * callback, so true does not mean the SDK reported success.
     */
    private static boolean initialized = false;
    /**
     * Written by each initAdSdk call; because it is public and static, the last call's app ID
     * wins.
     */
    public static String appId;
    /**
     * success() iterates a copy, so a listener may remove itself inside onInitComplete.
     */
    private  static List<AdInitListener> adListeners = new ArrayList<>();

    /**
     * Duplicates are allowed, so adding one listener twice makes it fire twice on success.
     */
    public static void addListener(AdInitListener listener) {
        adListeners.add(listener);
    }

    public static void syncDidToAd(String pubDid){
        AdDebugLogger.log("syncDidToAd to M-SDK");
        // The DID is stored before the data is synced, and is then pushed on its own.
        PersonalAdsConfig.setPublisherDid(pubDid);
        PersonalAdsConfig.syncData(PersonalAdsConfig.getData());
        PersonalAdsConfig.syncPublisherDid(pubDid);
    }

    public static void initAdSdk(String appId, final String appName, String did, final boolean isOpenDebug, final String configExtra) {
        TtAdInitializer.appId = appId;
        PersonalAdsConfig.mergePersonalCfg();
        // Runs before the try blocks, so the extra config is saved even if SDK setup later throws.
        AdDataStore.saveConfigExtra(configExtra);
        // OAID failures are logged and swallowed, so SDK setup continues with whatever OAID is in
        // memory, which is empty by default.
        try {
            initOaid();
        } catch (Throwable th) {
            AdDebugLogger.log("initTTAdSDK  initOaId,"+th.getMessage());
            th.printStackTrace();
        }
        try {
            TTDownloader.inst(AppContext.getContext()).getDownloadConfigure().setDownloadCustomChecker(new IDownloadCustomChecker() {
                @Override
                public boolean isOpenUpgradeChecker() {
                    return true;
                }
            });
            TTCustomController ttCustomConf = new TTCustomController() {

                // 获取oaid
                @Nullable
                @Override
                public String getDevOaid() {
                    // Read at call time, so an OAID that arrives after init is still seen on later
                    // queries.
                    String oaid = TtAdInitializer.getOaid();
                    return oaid;
                }

                @Nullable
                @Override
                public IMediationPrivacyConfig getMediationPrivacyConfig() {
                    return new MediationPrivacyConfig() {
                        @Override
                        public boolean isLimitPersonalAds() {
                            //缓存中的个人广告设置，用来判断是否关闭个性化广告推送
                            String personalAds = PersonalAdsConfig.getPersonalAdsStatus();
                            // Status "0" limits personalized ads; any other value, including null,
                            // leaves them allowed.
                            return "0".equals(personalAds);
                        }
                    };
                }

                @Override
                public boolean isCanUsePhoneState() {
                    // Always denies phone-state use to the ad SDK.
                    return false;
                }
            };
            // ad-sdk接入自定义参数
            Map<String, Object> adsdkCustomMapParams = new HashMap<>();
            adsdkCustomMapParams.put("eefo" , GameOptionConfig.GameOption.OtherConfig.isDistribution());

            TTAdConfig.Builder builder =
                    new TTAdConfig.Builder()
                            .appId(appId)
                            .appName(appName)
                            .debug(isOpenDebug)
                            .useMediation(true)
                            .customController(ttCustomConf)
                            .data(PersonalAdsConfig.getData())
                            .setMediationConfig(
                                    new MediationConfig.Builder()
                                            .setPublisherDid(did)
                                            .setLocalExtra(adsdkCustomMapParams)
                                            .setOpenAdnTest(isOpenDebug)
                                            .build()
                            );
            builder.paid(PersonalAdsConfig.isPaid()).allowShowNotify(PersonalAdsConfig.isAllowShowNotify()).useTextureView(PersonalAdsConfig.isUseTextureView());
            // Keywords are set only when non-empty; otherwise the builder default stays.
            if(!StringUtils.isEmpty(PersonalAdsConfig.getKeywords())){
                builder.keywords(PersonalAdsConfig.getKeywords());
            }
            // Network types are applied only when the array is non-null and has at least one
            // entry.
            if(PersonalAdsConfig.getDirectDownloadNetworkTypes() !=null && PersonalAdsConfig.getDirectDownloadNetworkTypes().length > 0){
                builder.directDownloadNetworkType(PersonalAdsConfig.getDirectDownloadNetworkTypes());
            }

            TTAdSdk.init(AppContext.getContext(), builder.build());
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    AdDebugLogger.log("Ad init success");
                    for (AdInitListener listener : new ArrayList<AdInitListener>(TtAdInitializer.getListeners())) {
                        listener.onInitComplete();
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    AdDebugLogger.log("Ad init fail code = " + code + "msg = " + msg);
                    // Failure goes to the shared init controller with a fixed code and message,
                    // not to the registered listeners, which only hear about success.
                    SDKInitController.notifyInitFailed(4, "\u53c2\u6570\u9519\u8bef");
                }
            });
            AdDebugLogger.log("initUnionAdSdkDone() -- done");
        } catch (Exception e) {
            AdDebugLogger.log("initUnifyADSDKDone() exception:" + Log.getStackTraceString(e));
            // Any exception during setup returns early and leaves initialized false.
            return;
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private static final String OAID_KEY = "KEY_SP_OAID";
    private static String oaid = "";
    public static String getOaid() {
        return TtAdInitializer.oaid;
    }

    public static String setOaid(String oaid) {
        TtAdInitializer.oaid = oaid;
        return TtAdInitializer.oaid;
    }

    public static void removeListener(AdInitListener listener) {
        adListeners.remove(listener);
    }

    /**
     * Returns the live list as a raw type, not a copy.
     */
    public static List getListeners() {
        return adListeners;
    }
    private static void initOaid() {
        // Seeds the in-memory OAID from preferences, so a value from an earlier run is usable
        // before AppLog reports one.
        oaid = SharedPrefsHelper.getInstance().getString(OAID_KEY);
        AppLogManager.getInstance().registerOaidListener(new AppLogOaidListener() {
            @Override
            public void onOaidLoaded(String s) {
                // Each new OAID updates memory first and is then persisted for the next start.
                TtAdInitializer.setOaid(s);
                SharedPrefsHelper.getInstance().putString(OAID_KEY, TtAdInitializer.getOaid());
            }
        });
    }
}
