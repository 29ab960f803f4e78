/*
 * Fronts the mediation service implementation as a lazily created singleton, adding request
 * reporting, a per-codeID throttle and listener wrapping to every ad load. Each load reports the
 * request and runs the throttle check, which only reports. It then wraps the listener in a report
 * listener and a factory wrapper. It fails through that wrapper if the SDK is uninitialised, the
 * config's groMoreDisabled flag is set, or the DTO is null, in that order. Otherwise it waits for
 * ad SDK initialisation via runWhenConfigLoaded and calls the underlying service with a per-type
 * listener wrapper. Banner and splash loads first move to the main thread.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.game.sdk.ad.wrapper.BannerAdWrapperFactory;
import com.ss.union.game.sdk.ad.wrapper.InterstitialFullAdWrapperFactory;
import com.ss.union.game.sdk.ad.wrapper.NativeAdWrapperFactory;
import com.ss.union.game.sdk.ad.wrapper.RewardVideoAdWrapperFactory;
import com.ss.union.game.sdk.ad.wrapper.SplashAdWrapperFactory;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.MainThreadUtil;
import com.ss.union.game.sdk.common.util.logger.Logger2;
import com.ss.union.game.sdk.core.LGSDKCore;
import report.AdEventReporter;
import report.BannerAdReportListener;
import report.InterstitialFullReportListener;
import report.NativeAdReportListener;
import report.RewardVideoReportListener;
import report.SplashAdReportListener;

import java.util.HashMap;
import java.util.Map;

public class ThrottledMediationAdService implements LGMediationAdService {
    private static final int INTERVAL_MS = 1000;
    /**
     * volatile so that threads skipping the lock in getInstance see a fully constructed object.
     */
    private static volatile ThrottledMediationAdService instance;
    /**
     * Time of the last unthrottled request per codeID. It is a plain HashMap, so every access goes
     * through the synchronized isThrottled, since interstitial, native and reward loads run on the
     * caller's thread.
     */
    private final Map<String, Long> lastRequestTimes = new HashMap<>();
    /**
     * Taken once from the implementation's singleton in the constructor; every forwarded call and
     * every load goes to this object.
     */
    private final LGMediationAdService service;
    private long lastGlobalRequestTime = 0;

    private ThrottledMediationAdService() {
        service = LGMediationAdServiceImpl.getInstance();
    }

    /**
     * Static accessor returning the wrapped implementation of the given instance; the argument is
     * not checked for null.
     */
    public static LGMediationAdService getService(ThrottledMediationAdService thiz) {
        return thiz.service;
    }

    public static ThrottledMediationAdService getInstance() {
        if (instance == null) {
            synchronized (ThrottledMediationAdService.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new ThrottledMediationAdService();
                }
            }

        }
        return instance;
    }

    @Override
    public void blockPersonalizedAds(boolean block) {
        // The underlying service is updated first, then PersonalAdsReporter receives the same
        // value.
        service.blockPersonalizedAds(block);
        PersonalAdsReporter.blockPersonalizedAds(block);
    }

    @Override
    public void configPersonalAdsSwitchIsOn(boolean on) {
        // Same order as blockPersonalizedAds: service first, then the reporter.
        service.configPersonalAdsSwitchIsOn(on);
        PersonalAdsReporter.configPersonalAdsSwitch(on);
    }

    // Runs the callback now if the ad SDK is initialised, otherwise once initialisation finishes.
    private void runWhenConfigLoaded(AdInitListener callback) {
        // When the ad SDK is already initialised the callback runs synchronously on the current
        // thread, so the underlying load starts before the load method returns.
        if (TTAdSdk.isInitSuccess()) {
            callback.onInitComplete();
            Logger2.e("Ad_Mediation 广告", "configLoadSuccess...");
        } else {
            Logger2.e("Ad_Mediation 广告", "config Loading, please wait for...");
            // Each waiting load registers its own listener, which removes itself after running so
            // that it fires only once.
            TtAdInitializer.addListener(new AdInitListener() {
                @Override
                public void onInitComplete() {
                    Logger2.e("Ad_Mediation 广告",
                            "waiting for the end, configLoadSuccess...");
                    callback.onInitComplete();
                    TtAdInitializer.removeListener(this);
                }
            });
        }
    }

    // Returns true when a request for the same code ID came within INTERVAL_MS.
    private synchronized boolean isThrottled(String codeID) {
        // A null or empty codeID is never throttled and never recorded, so loads without a DTO do
        // not affect any other ID.
        if (TextUtils.isEmpty(codeID)) {
            return false;
        }
        if (lastRequestTimes.containsKey(codeID)) {
            Long last = lastRequestTimes.get(codeID);
            // Example: codeID stored at 5000; a request at 5600 gives 600 < 1000, so it is
            // throttled and the entry stays 5000; a request at 6000 passes and the entry becomes
            // 6000.
            if (System.currentTimeMillis() - last < INTERVAL_MS) {
                return true;
            }
        } else {
            // A codeID seen for the first time is checked against lastGlobalRequestTime instead of
            // a per-ID entry, and it is stored in the map only if that check passes.
            if (System.currentTimeMillis() - lastGlobalRequestTime < INTERVAL_MS) {
                return true;
            }
        }
        long now = System.currentTimeMillis();
        lastRequestTimes.put(codeID, now);
        return false;
    }

    @Override
    public boolean getLocationPermissionSwitch() {
        return service.getLocationPermissionSwitch();
    }

    @Override
    public String getSDKVersion() {
        return service.getSDKVersion();
    }

    @Override
    public String getUserValueGroup() {
        return service.getUserValueGroup();
    }

    @Override
    public void loadBannerAd(
            Activity activity,
            LGMediationAdNativeBannerAdDTO adDto,
            LGMediationAdService.MediationBannerAdListener
                    listener) {
        // Banner loading runs on the main thread. A call from another thread re-enters there with
        // the caller's listener before any reporting, so the reporting, throttle check and wrapping
        // below run once for it.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtil.runOnMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadBannerAd(activity, adDto, listener);
                        }
                    });
            return;
        }
        String codeID;
        if (adDto != null) {
            codeID = adDto.codeID;
        } else {
            codeID = "";
        }
        // Reporting and the throttle check come before any validation. Requests that later fail
        // the init, config or DTO checks are still counted, under codeID "" when the DTO is null.
        AdEventReporter.reportRequest(codeID, "banner");

        // A throttled request is only reported. It continues through the same checks and load as
        // any other.
        if (isThrottled(codeID)) {
            AdEventReporter.reportThrottled(codeID, "banner");
        }

        BannerAdReportListener reportWrapper =
                new BannerAdReportListener(codeID, listener);
        // The factory result may be null, as the checks below allow. Each failure branch then logs
        // instead of calling back.
        LGMediationAdService.MediationBannerAdListener wrapper =
                (LGMediationAdService.MediationBannerAdListener) new BannerAdWrapperFactory().wrapper(reportWrapper);
        // SDK initialisation is checked before the DTO, so a null DTO with an uninitialised SDK
        // gets the -204 error rather than -203.
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (wrapper != null) {
                wrapper.onError(-204, "SDK还未初始化完成");
            } else {
                Logger2.e("Ad_Mediation 广告",
                        "loadBannerAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            // This error is posted to the main thread 500 ms later, so the listener hears it after
            // loadBannerAd returns. The init and DTO failures call back synchronously.
            MainThreadUtil.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (wrapper != null) {
                                wrapper.onError(
                                        200007,
                                        "线上关闭GroMore");
                            } else {
                                Logger2.e("Ad_Mediation 广告",
                                        "listener is null...");
                            }
                        }
                    },
                    500L);
            return;
        }
        if (adDto == null) {
            if (wrapper != null) {
                wrapper.onError(-203, "参数错误");
            } else {
                Logger2.e("Ad_Mediation 广告",
                        "loadBannerAd configDTO and listener is null...");
            }
            return;
        }

        // The listener chain handed to the underlying service is BannerAdListenerWrapper, then the
        // factory wrapper, then BannerAdReportListener, then the caller's listener.
        runWhenConfigLoaded(new AdInitListener() {
            @Override
            public void onInitComplete() {
                service.loadBannerAd(activity, adDto, new BannerAdListenerWrapper(adDto, wrapper));
            }
        });

    }

    @Override
    public void loadInterstitialFullAd(
            Activity activity,
            LGMediationAdInterstitialFullAdDTO adDto,
            LGMediationAdService.MediationInterstitialFullAdListener
                    listener) {
        // Unlike banner and splash, this runs on the caller's thread. Init and DTO failures call
        // back on that thread, while the groMoreDisabled error still arrives on the main thread.
        String codeID;
        if (adDto != null) {
            codeID = adDto.codeID;
        } else {
            codeID = "";
        }
        AdEventReporter.reportRequest(codeID, "interstitialfull");

        if (isThrottled(codeID)) {
            AdEventReporter.reportThrottled(codeID, "interstitialfull");
        }

        InterstitialFullReportListener reportWrapper =
                new InterstitialFullReportListener(codeID, listener);
        LGMediationAdService.MediationInterstitialFullAdListener wrapper =
                (LGMediationAdService.MediationInterstitialFullAdListener) new InterstitialFullAdWrapperFactory().wrapper(reportWrapper);

        if (!LGSDKCore.isSdkInitSuccess()) {
            if (wrapper != null) {
                wrapper.onError(-204, "SDK还未初始化完成");
            } else {
                Logger2.e("Ad_Mediation 广告",
                        "loadInterstitialFullAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }
        // Same delayed main-thread error as banner loading, posted 500 ms after this method
        // returns.
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadUtil.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (wrapper != null) {
                                wrapper.onError(
                                        200007,
                                        "线上关闭GroMore");
                            } else {
                                Logger2.e("Ad_Mediation 广告",
                                        "listener is null...");
                            }
                        }
                    },
                    500L);
            return;
        }
        if (adDto == null) {
            if (wrapper != null) {
                wrapper.onError(-203, "参数错误");
            } else {
                Logger2.e("Ad_Mediation 广告",
                        "loadInterstitialFullAd configDTO and listener is null...");
            }
            return;
        }

        runWhenConfigLoaded(new AdInitListener() {
            @Override
            public void onInitComplete() {
                // InterstitialFullAdListenerWrapper swaps the loaded ad for a
                // ThrottledInterstitialFullAd before the wrapper sees it, which is how the
                // caller's show calls get throttled and reported.
                service.loadInterstitialFullAd(activity, adDto, new InterstitialFullAdListenerWrapper(adDto, wrapper));
            }
        });
    }

    @Override
    public void loadNativeAd(
            Activity activity,
            LGMediationAdNativeAdDTO adDto,
            LGMediationAdService.MediationNativeAdListener listener) {
        // Native loads follow the interstitial path: the caller's thread, the same check order,
        // and reporting under the native type.
        String codeID;
        if (adDto != null) {
            codeID = adDto.codeID;
        } else {
            codeID = "";
        }
        AdEventReporter.reportRequest(codeID, "native");

        if (isThrottled(codeID)) {
            AdEventReporter.reportThrottled(codeID, "native");
        }

        NativeAdReportListener reportWrapper = new NativeAdReportListener(codeID, listener);
        LGMediationAdService.MediationNativeAdListener wrapper =
                (LGMediationAdService.MediationNativeAdListener) new NativeAdWrapperFactory().wrapper(reportWrapper);

        if (!LGSDKCore.isSdkInitSuccess()) {
            if (wrapper != null) {
                wrapper.onError(-204, "SDK还未初始化完成");
            } else {
                Logger2.e("Ad_Mediation 广告",
                        "loadNativeAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }
        // As in the other loads, a disabled config reports its error asynchronously after 500 ms,
        // not during this call.
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadUtil.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (wrapper != null) {
                                wrapper.onError(
                                        200007,
                                        "线上关闭GroMore");
                            } else {
                                Logger2.e("Ad_Mediation 广告",
                                        "listener is null...");
                            }
                        }
                    },
                    500L);
            return;
        }
        if (adDto == null) {
            if (wrapper != null) {
                wrapper.onError(-203, "参数错误");
            } else {
                Logger2.e("Ad_Mediation 广告",
                        "loadNativeAd configDTO and listener is null...");
            }
            return;
        }

        runWhenConfigLoaded(new AdInitListener() {
            @Override
            public void onInitComplete() {
                // Waits for ad SDK initialisation like the other loads, then passes the DTO along
                // with the wrapper to NativeAdListenerWrapper.
                service.loadNativeAd(activity, adDto, new NativeAdListenerWrapper(adDto, wrapper));
            }
        });

    }

    @Override
    public void loadRewardAd(
            Activity activity,
            LGMediationAdRewardVideoAdDTO adDto,
            LGMediationAdService.MediationRewardVideoAdListener listener) {
        // Reward loads also run on the caller's thread, with the same reporting, throttle, checks
        // and ordering under the reward type.
        String codeID;
        if (adDto != null) {
            codeID = adDto.codeID;
        } else {
            codeID = "";
        }
        AdEventReporter.reportRequest(codeID, "reward");

        if (isThrottled(codeID)) {
            AdEventReporter.reportThrottled(codeID, "reward");
        }
        RewardVideoReportListener reportWrapper = new RewardVideoReportListener(codeID, listener);
        LGMediationAdService.MediationRewardVideoAdListener wrapper =
                (LGMediationAdService.MediationRewardVideoAdListener) new RewardVideoAdWrapperFactory().wrapper(reportWrapper);
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (wrapper != null) {
                wrapper.onError(-204, "SDK还未初始化完成");
            } else {
                Logger2.e("Ad_Mediation 广告",
                        "loadRewardAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadUtil.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (wrapper != null) {
                                wrapper.onError(
                                        200007,
                                        "线上关闭GroMore");
                            } else {
                                Logger2.e("Ad_Mediation 广告",
                                        "listener is null...");
                            }
                        }
                    },
                    500L);
            return;
        }
        if (adDto == null) {
            if (wrapper != null) {
                wrapper.onError(-203, "参数错误");
            } else {
                Logger2.e("Ad_Mediation 广告",
                        "loadRewardAd configDTO and listener is null...");
            }
            return;
        }
        runWhenConfigLoaded(new AdInitListener() {
            @Override
            public void onInitComplete() {
                // Runs either immediately or from the init listener, depending on whether the ad
                // SDK has finished initialising.
                service.loadRewardAd(activity, adDto, new RewardVideoAdListenerWrapper(adDto, wrapper));
            }
        });
    }

    @Override
    public void loadSplashAd(
            Activity activity,
            LGMediationAdSplashAdDTO adDto,
            LGMediationAdService.MediationSplashAdListener listener) {
        // This re-enters on the main thread the same way as banner loading, before the reporting
        // and wrapping run.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtil.runOnMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadSplashAd(activity, adDto, listener);
                        }
                    });
            return;
        }
        // Reached only on the main thread, so splash reporting and throttle checks always run
        // there.
        String codeID;
        if (adDto != null) {
            codeID = adDto.codeID;
        } else {
            codeID = "";
        }
        AdEventReporter.reportRequest(codeID, "splash");

        if (isThrottled(codeID)) {
            AdEventReporter.reportThrottled(codeID, "splash");
        }
        SplashAdReportListener reportListener =
                new SplashAdReportListener(codeID, listener);
        LGMediationAdService.MediationSplashAdListener wrapper =
                (LGMediationAdService.MediationSplashAdListener) new SplashAdWrapperFactory().wrapper(reportListener);
        // The init check comes before the DTO check here too, so a null DTO before SDK init gets
        // the -204 error.
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (wrapper != null) {
                wrapper.onError(-204, "SDK还未初始化完成");
            } else {
                Logger2.e("Ad_Mediation 广告",
                        "loadSplashAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadUtil.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (wrapper != null) {
                                wrapper.onError(
                                        200007,
                                        "线上关闭GroMore");
                            } else {
                                Logger2.e("Ad_Mediation 广告",
                                        "listener is null...");
                            }
                        }
                    },
                    500L);
            return;
        }
        if (adDto == null) {
            if (wrapper != null) {
                wrapper.onError(-203, "参数错误");
            } else {
                Logger2.e("Ad_Mediation 广告",
                        "loadSplashAd configDTO and listener is null...");
            }
            return;
        }
        runWhenConfigLoaded(new AdInitListener() {
            @Override
            public void onInitComplete() {
                // The listener chain mirrors banner loading, with SplashAdListenerWrapper
                // outermost over the factory wrapper and SplashAdReportListener.
                service.loadSplashAd(activity, adDto, new SplashAdListenerWrapper(adDto, wrapper));
            }
        });
    }

    /**
     * Pure pass-through; none of the reporting, throttling or init waiting applies to settings and
     * queries.
     */
    @Override
    public String personalizedAdsStatus() {
        return service.personalizedAdsStatus();
    }

    @Override
    public void setLocationPermissionSwitch(boolean on) {
        service.setLocationPermissionSwitch(on);
    }
}
