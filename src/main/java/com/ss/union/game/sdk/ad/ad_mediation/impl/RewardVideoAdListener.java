/*
 * Adapts the ad SDK's reward video callbacks for one request to the caller's
 * MediationRewardVideoAdListener. Each callback that reports something logs it and posts a
 * Runnable to the main thread, where the error, load or cached event is forwarded. The load and
 * cached paths each wrap the SDK ad in their own TtRewardVideoAdAdapter.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.common.util.MainThreadUtil;

class RewardVideoAdListener implements TTAdNative.RewardVideoAdListener {
    public final LGMediationAdServiceImpl impl;
    public final LGMediationAdService.MediationRewardVideoAdListener listener;
    public final LGMediationAdRewardVideoAdDTO dto;

    public RewardVideoAdListener(LGMediationAdServiceImpl impl, LGMediationAdService.MediationRewardVideoAdListener listener, LGMediationAdRewardVideoAdDTO dto) {
        this.impl = impl;
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onError(int code, String message) {
        AdDebugLogger.log("loadRewardAd() fail errCode: " + code + ", errMsg: " + message);

        MainThreadUtil.runOnMainThread(new RewardVideoAdErrorRunnable(this, code, message));

    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        AdDebugLogger.log("loadRewardAd() AdLoaded");
        MainThreadUtil.runOnMainThread(new RewardVideoAdLoadRunnable(this, ttRewardVideoAd));

    }

    /**
     * The no-argument cached callback neither logs nor forwards anything; the caller learns of
     * caching only through the overload that carries the ad.
     */
    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void onRewardVideoCached(final TTRewardVideoAd ttRewardVideoAd) {
        AdDebugLogger.log("loadRewardAd() Cached");
        MainThreadUtil.runOnMainThread(new RewardVideoAdCachedRunnable(this, ttRewardVideoAd));
    }
}
