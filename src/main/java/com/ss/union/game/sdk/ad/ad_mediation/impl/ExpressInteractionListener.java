/*
 * Passes express-ad SDK events for one banner on to the game's InteractionCallback. Each of the
 * four events is logged, wrapped in a small runnable and handed to MainThreadUtil.runOnMainThread,
 * so the game callback runs through that main-thread dispatch. The runnables reach the callback
 * through this listener's public fields. The show event also needs bannerAd, because ShowRunnable
 * may ask the server for eCPM data before it calls onAdShow.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.common.util.MainThreadUtil;

class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final LGMediationAdBannerAd.InteractionCallback callback;
    /**
     * Kept so ShowRunnable can read the express ad's extra info and call requestShowEcpm on the
     * owning wrapper.
     */
    public final MediationBannerAd bannerAd;

    public ExpressInteractionListener(MediationBannerAd bannerAd, LGMediationAdBannerAd.InteractionCallback callback) {
        this.bannerAd = bannerAd;
        this.callback = callback;
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdDebugLogger.log("show BannerAd onAdClicked");
        MainThreadUtil.runOnMainThread(new ClickRunnable(this));
    }

    @Override
    public void onAdShow(View view, int type) {
        AdDebugLogger.log("show BannerAd onAdShow");
        MainThreadUtil.runOnMainThread(new ShowRunnable(this));
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        AdDebugLogger.log("show BannerAd onAdShowFail code = " + code + "---message = " + msg);
        MainThreadUtil.runOnMainThread(new RenderFailRunnable(this, code, msg));
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        AdDebugLogger.log("show BannerAd onRenderSuccess width= " + width + "height = " + height);

        MainThreadUtil.runOnMainThread(new RenderSuccessRunnable(this, view, width, height));
    }
}
