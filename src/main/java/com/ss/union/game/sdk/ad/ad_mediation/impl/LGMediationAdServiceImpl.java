/*
 * Serves as the single entry point for loading banner, interstitial, native, reward and splash ads
 * and for toggling personalized ads. Every load method follows the same order: build an AdSlot
 * from the DTO via AdSlotFactory, and fail at once with -203 if that yields null. Next it creates
 * a TTAdNative for the activity and installs default download settings when the current ones lack
 * an enabled cancel-pause switch. It then starts the load with a listener that reposts results to
 * the main thread. Splash requests can instead be preloaded through the mediation manager.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.util.AdSlotFactory;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.common.util.MainThreadUtil;
import com.ss.union.game.sdk.common.util.logger.Logger2;
import adconfig.PersonalAdsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LGMediationAdServiceImpl implements LGMediationAdService {
    public static final String AD_TYPE_REWARD = "union_reward";
    public static final String AD_TYPE_FULL = "union_full";
    private static final String TAG = "LGUnifyAdManagerImpl";

    /**
     * The four notification retry limits are stored by getConfigJson as one string value under
     * download_notification_config, not as a nested JSON object.
     */
    private static final String sDownloadNotificationConfig = "{" +
            "\"min_resume_failed_interval_time\":10000," +         // 下载失败通知重试时间限制
            "\"min_resume_uninstall_interval_time\":10000," +      // 应用未安装通知重试时间限制
            "\"max_resume_failed_notification_show_count\":3," +   // 下载失败通知重试次数
            "\"max_resume_uninstall_notification_show_count\":3" + // 应用未安装通知重试次数
            "}";

    // Download settings handed to TTDownloader when none are configured yet
    private JSONObject getConfigJson() {
        // Builds a new object on every call, so each get() from the installed DownloadSettings
        // returns its own copy; changes made to one result do not show up in the next.
        JSONObject downloadSettingsObject = new JSONObject();
        try {
            downloadSettingsObject.put("download_notification_config", sDownloadNotificationConfig);
            downloadSettingsObject.put("hook", 1);
            downloadSettingsObject.put("check_hijack", 1);
            downloadSettingsObject.put("need_backup", 1);
            downloadSettingsObject.put("is_enable_start_install_again", 0);
            downloadSettingsObject.put("next_install_min_interval", 10000);
            downloadSettingsObject.put("cancel_pause_optimise_button_do_delete", 1);
            downloadSettingsObject.put("cancel_pause_optimise_new_button_text", "取消");
            // Sets to 1 the same switch that the load methods test before installing these
            // settings.
            downloadSettingsObject.put("cancel_pause_optimise_switch", 1);
            downloadSettingsObject.put("cancel_pause_optimise_show_dialog_count", 2);
            downloadSettingsObject.put("cancel_pause_optimise_wifi_retain_switch", 1);
            downloadSettingsObject.put("cancel_pause_optimise_apk_retain_switch", 1);
            downloadSettingsObject.put("cancel_pause_optimise_apk_size", 100);
            downloadSettingsObject.put("cancel_pause_optimise_download_percent_retain_switch", 1);
            downloadSettingsObject.put("cancel_pause_optimise_download_percent_value", 50);
        } catch (JSONException e) {
            // A failed put is only logged, and the object is returned with whatever keys were
            // added before the failure.
            Logger2.e("LGOptAdBase", "JSONException:" + e.getMessage());
        }
        return downloadSettingsObject;
    }

    /**
     * volatile ensures the unsynchronized first check in getInstance sees a fully constructed
     * instance from another thread.
     */
    private static volatile LGMediationAdServiceImpl instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two racing first calls from creating two instances.
     */
    public static LGMediationAdServiceImpl getInstance() {
        if (instance == null) {
            synchronized (LGMediationAdServiceImpl.class) {
                if (instance == null) {
                    instance = new LGMediationAdServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the service.
     */
    private LGMediationAdServiceImpl() {
    }

    @Override
    public void blockPersonalizedAds(boolean isBlock) {
        // Blocking writes switch "0" and unblocking writes "1", the inverse of
        // configPersonalAdsSwitchIsOn; the whole config is then passed to saveConfig.
        PersonalAdsConfig.setSwitchValue(isBlock ? "0" : "1");
        PersonalAdsConfig.saveConfig(PersonalAdsConfig.getConfig());
    }

    @Override
    public String personalizedAdsStatus() {
        return PersonalAdsConfig.getPersonalAdsStatus();
    }

    @Keep
    @Override
    public void configPersonalAdsSwitchIsOn(boolean isOn) {
        // Same switch as blockPersonalizedAds with the opposite meaning: isOn true writes "1".
        PersonalAdsConfig.setSwitchValue(isOn ? "1" : "0");
        PersonalAdsConfig.saveConfig(PersonalAdsConfig.getConfig());
    }

    @Override
    public String getSDKVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public String getUserValueGroup() {
        // Returns the gm_usb entry of the mediation extra info only when it is a String. A null
        // map, a missing key or a value of another type all yield the text {}.
        Map mediationExtraInfo = TTAdSdk.getMediationManager().getMediationExtraInfo();
        AdDebugLogger.log("getUserValueGroup() extraInfo = " + mediationExtraInfo);
        if (mediationExtraInfo != null) {
            Object obj = mediationExtraInfo.get("gm_usb");
            if (obj != null) {
                if (obj instanceof String) {
                    return (String) obj;
                }
            }
        }
        return "{}";
    }

    @Override
    public void loadBannerAd(final Activity activity, final LGMediationAdNativeBannerAdDTO dto, final MediationBannerAdListener listener) {

        AdDebugLogger.log("loadBannerAd() Start");

        AdSlot adSlot = AdSlotFactory.createBannerSlot(dto);
        // 参数错误
        if (adSlot == null) {
            AdDebugLogger.log("adSlot is null...");
            // This failure reaches the caller synchronously on the calling thread, whereas SDK
            // results arrive posted to the main thread.
            listener.onError(-203, "参数错误");
            return;
        }


        // A new TTAdNative is created for each request, bound to the passed activity.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // A missing key reads as -1, so defaults are installed unless the current settings already
        // hold the switch at 1, the value getConfigJson itself writes.
        if (GlobalInfo.getDownloadSettings().optInt("cancel_pause_optimise_switch", -1) != 1){
            TTDownloader.inst(AppContext.getContext()).getDownloadConfigure().setDownloadSettings(new DownloadSettings() {
                @Override
                public JSONObject get() {
                    return getConfigJson();
                }
            });
        }
        // BannerAdListener carries the caller's listener and DTO so the main-thread runnables can
        // reach them later.
        mTTAdNative.loadBannerExpressAd(adSlot, new BannerAdListener(this, listener,dto));
    }

    @Override
    public void loadInterstitialFullAd(final Activity activity, final LGMediationAdInterstitialFullAdDTO dto, final MediationInterstitialFullAdListener listener) {

        AdDebugLogger.log("loadInterstitialFullAd() Start");

        AdSlot adSlot = AdSlotFactory.createInterstitialSlot(dto);
        // 参数错误
        if (adSlot == null) {
            AdDebugLogger.log("adSlot is null...");
            // Same early -203 failure as loadBannerAd, reported on the calling thread.
            listener.onError(-203, "参数错误");
            return;
        }

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Same download-settings check as in loadBannerAd.
        if (GlobalInfo.getDownloadSettings().optInt("cancel_pause_optimise_switch", -1) != 1){
            TTDownloader.inst(AppContext.getContext()).getDownloadConfigure().setDownloadSettings(new DownloadSettings() {
                @Override
                public JSONObject get() {
                    return getConfigJson();
                }
            });
        }
        // Interstitials load through the full-screen video API; InterstitialFullAdListener reposts
        // load, cached and error events to the main thread.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new InterstitialFullAdListener(this,listener,dto));
    }

    @Override
    public void loadNativeAd(final Activity activity, final LGMediationAdNativeAdDTO dto, final MediationNativeAdListener listener) {
        AdDebugLogger.log("loadNativeAd() Start");

        AdSlot adSlot = AdSlotFactory.createNativeSlot(dto);
        // 参数错误
        if (adSlot == null) {
            AdDebugLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        if (GlobalInfo.getDownloadSettings().optInt("cancel_pause_optimise_switch", -1) != 1){
            TTDownloader.inst(AppContext.getContext()).getDownloadConfigure().setDownloadSettings(new DownloadSettings() {
                @Override
                public JSONObject get() {
                    return getConfigJson();
                }
            });
        }
        // This feed listener is inline and captures listener and dto; like the named listeners, it
        // reposts each result to the main thread.
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(final int code, final String message) {
                AdDebugLogger.log("loadNativeAd() fail  errCode: " + code + ", errMsg: " + message);
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, message);
                    }
                });
            }

            @Override
            public void onFeedAdLoad(final List<TTFeedAd> list) {
                AdDebugLogger.log("loadNativeAd() AdLoaded");
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The caller always receives a list: each TTFeedAd becomes one
                        // MediationNativeAdImpl, and a null or empty SDK result gives an empty
                        // list rather than null or an error.
                        List<LGMediationAdNativeAd> mList = new ArrayList<>();
                        if (list != null && list.size() > 0) {
                            AdDebugLogger.log("feed load success");
                            for (TTFeedAd item : list) {
                                mList.add(new MediationNativeAdImpl(item,dto));
                            }
                        } else {
                            AdDebugLogger.log("feed load success, but list is null or empty");
                        }
                        listener.onNativeAdLoad(mList);
                    }
                });
            }
        });
    }

    @Override
    public void loadRewardAd(final Activity activity, final LGMediationAdRewardVideoAdDTO dto, @NonNull final MediationRewardVideoAdListener listener) {
        AdDebugLogger.log("loadRewardAd() Start");

        AdSlot adSlot = AdSlotFactory.createRewardSlot(dto);
        // 参数错误
        if (adSlot == null) {
            AdDebugLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        if (GlobalInfo.getDownloadSettings().optInt("cancel_pause_optimise_switch", -1) != 1){
            TTDownloader.inst(AppContext.getContext()).getDownloadConfigure().setDownloadSettings(new DownloadSettings() {
                @Override
                public JSONObject get() {
                    return getConfigJson();
                }
            });
        }
        // RewardVideoAdListener routes load, cached and error events; its no-argument cached
        // callback does nothing.
        mTTAdNative.loadRewardVideoAd(adSlot, new RewardVideoAdListener(this,listener, dto));
    }

    @Override
    public void loadSplashAd(final Activity activity, LGMediationAdSplashAdDTO dto, final MediationSplashAdListener listener) {
        AdDebugLogger.log("loadSplashAd() Start");
        AdSlot adSlot = AdSlotFactory.createSplashSlot(dto);
        // 参数错误
        if (adSlot == null) {
            AdDebugLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }

        // With userPreLoad set, the slot is only preloaded through the mediation manager and the
        // method returns. On this path no TTAdNative is created, no download settings are checked
        // and the listener gets no callback.
        if (dto.userPreLoad) {
            //有序列表
            List<String> loadOrder = new ArrayList<>();
            // The load order holds just this request's code ID.
            loadOrder.add(dto.codeID);
            IMediationPreloadRequestInfo request = new MediationPreloadRequestInfo(3, adSlot, loadOrder);
            List<IMediationPreloadRequestInfo> listLoad = new ArrayList<>();
            listLoad.add(request);
            TTAdSdk.getMediationManager().preload(activity, listLoad, 2, 2);
            return;
        }
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        if (GlobalInfo.getDownloadSettings().optInt("cancel_pause_optimise_switch", -1) != 1){
            TTDownloader.inst(AppContext.getContext()).getDownloadConfigure().setDownloadSettings(new DownloadSettings() {
                @Override
                public JSONObject get() {
                    return getConfigJson();
                }
            });
        }
        // dto.timeOut is passed to the SDK's splash load call along with the slot and listener.
        mTTAdNative.loadSplashAd(adSlot, new SplashListener(this,listener, dto), dto.timeOut);
    }

    /**
     * Starts as true and is only stored and returned by the two methods below.
     */
    private boolean isAllowPermission = true;

    @Override
    public void setLocationPermissionSwitch(boolean isAllowPermission) {
        this.isAllowPermission = isAllowPermission;
    }

    @Override
    public boolean getLocationPermissionSwitch() {
        return this.isAllowPermission;
    }
}
