// Stand-in internals: the ad loader; each load answers on the main thread with one placeholder ad, or an error for a bad code id.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collections;

class PlaceholderAdNative implements TTAdNative {
    static final int ERROR_CODE_ID = 40006;
    private static final String ERROR_MSG = "code id invalid";
    private final Activity activity;

    PlaceholderAdNative(Activity activity) {
        this.activity = activity;
    }

    /**
     * In this stub, a load fails only for a null slot or an empty or non-numeric code id; the SDK
     * also fails loads for network errors or when no ad is filled.
     */
    private static boolean badSlot(AdSlot slot) {
        return slot == null || TextUtils.isEmpty(slot.codeId) || !TextUtils.isDigitsOnly(slot.codeId);
    }

    @Override
    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (badSlot(slot)) {
                    listener.onError(ERROR_CODE_ID, ERROR_MSG);
                } else {
                    listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(activity, slot)));
                }
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (badSlot(slot)) {
                    listener.onError(ERROR_CODE_ID, ERROR_MSG);
                    return;
                }
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(activity, slot);
                listener.onFullScreenVideoAdLoad(ad);
                // This stub reports the ad as cached right after load without downloading
                // anything.
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    @Override
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (badSlot(slot)) {
                    listener.onError(ERROR_CODE_ID, ERROR_MSG);
                } else {
                    listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(activity, slot)));
                }
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (badSlot(slot)) {
                    listener.onError(ERROR_CODE_ID, ERROR_MSG);
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd(activity, slot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    @Override
    public void loadSplashAd(final AdSlot slot, final CSJSplashAdListener listener, int timeout) {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (badSlot(slot)) {
                    listener.onSplashLoadFail(new CSJAdError(ERROR_CODE_ID, ERROR_MSG));
                    return;
                }
                CSJSplashAd ad = new CSJSplashAd(activity, slot);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }
}
