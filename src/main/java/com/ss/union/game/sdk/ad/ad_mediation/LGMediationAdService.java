/*
 * Declares the public ad API. There is one load method per ad format, each taking an Activity, a
 * slot DTO and a format-specific listener, plus switches for personalized ads and location
 * permission and getters for the SDK version and user group. Each listener reports failure through
 * onError(code, message) or success with the loaded ad object. In this package the listener
 * wrappers swap in wrapped ad objects before the caller's listener sees them.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

import java.util.List;

public interface LGMediationAdService {

    // 开屏广告相关
    void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO adSlot, MediationSplashAdListener listener);

    // 全屏插屏广告相关
    void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO adSlot, MediationInterstitialFullAdListener mediationInterstitialFullAdListener);

    // 信息流广告
    void loadNativeAd(Activity activity, LGMediationAdNativeAdDTO adSlot, MediationNativeAdListener listener);

    // 横幅广告
    void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO adSlot, MediationBannerAdListener listener);

    // 激励视频广告相关
    void loadRewardAd(Activity activity, LGMediationAdRewardVideoAdDTO adSlot, @NonNull MediationRewardVideoAdListener rewardVideoAdListener);

    public interface MediationSplashAdListener {
        // 加载失败
        @MainThread
        void onError(int code, String message);

        // 广告请求完成了
        @MainThread
        void onSplashAdLoad(LGMediationAdSplashAd ad);

        // 素材加载成功
        void onSplashRenderSuccess(LGMediationAdSplashAd ad);
    }

    public interface MediationInterstitialFullAdListener {
        // 加载失败
        @MainThread
        void onError(int code, String message);

        // 加载完成
        void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad);

        // 广告缓存完成
        void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad);
    }

    /**
     * Native loads deliver a list of ads in one callback rather than a single ad.
     */
    public interface MediationNativeAdListener {
        // 加载失败
        @MainThread
        void onError(int code, String message);

        // 加载完成
        @MainThread
        void onNativeAdLoad(List<LGMediationAdNativeAd> ads);
    }


    public interface MediationRewardVideoAdListener {
        // 加载失败
        @MainThread
        void onError(int code, String message);

        // 加载完成
        @MainThread
        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        // 广告缓存完成
        @MainThread
        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);
    }

    /**
     * Banner loads have a single success callback and no cache step.
     */
    public interface MediationBannerAdListener {
        // 加载失败
        @MainThread
        void onError(int code, String message);

        // 加载完成
        @MainThread
        void onBannerAdLoad(LGMediationAdBannerAd ad);
    }

    //----------- 个人隐私广告设置------------

    @Deprecated
    void blockPersonalizedAds(boolean isBlock);

    void configPersonalAdsSwitchIsOn(boolean isOn);

    //----------- 位置权限设置 ------------
    void setLocationPermissionSwitch(boolean on);

    boolean getLocationPermissionSwitch();

    //----------- 获取sdk--versionName ------------
    String getSDKVersion();

    //------------获取广告 分组------------------
    String getUserValueGroup();
    String personalizedAdsStatus();
}
