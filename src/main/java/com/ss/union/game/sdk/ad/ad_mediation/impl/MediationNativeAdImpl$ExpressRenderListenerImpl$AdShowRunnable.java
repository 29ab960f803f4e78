package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;

import java.util.Map;

class MediationNativeAdImpl$ExpressRenderListenerImpl$AdShowRunnable implements Runnable {
    public final MediationNativeAdImpl$ExpressRenderListenerImpl renderListener;

    public MediationNativeAdImpl$ExpressRenderListenerImpl$AdShowRunnable(MediationNativeAdImpl$ExpressRenderListenerImpl renderListener) {
        this.renderListener = renderListener;
    }

    /**
     * In distribution mode, onAdShow is delayed until the show-ecpm request finishes, and it may
     * never fire; otherwise it fires at once.
     */
    @Override
    public void run() {
        if (GameOptionConfig.GameOption.OtherConfig.isDistribution()) {
            // Stays null when the ad or its extra info lacks a string under this key; it is still
            // sent as is.
            String showEcpmInfo = null;
            if (renderListener.adImpl.nativeAd != null) {
                Map<String, Object> map = renderListener.adImpl.nativeAd.getMediaExtraInfo();
                if (map != null && map.get("get_show_ecpm_info") instanceof String) {
                    showEcpmInfo = (String) map.get("get_show_ecpm_info");
                }
            }
            // loadShowEcpm null-checks the callback itself.
            renderListener.adImpl.loadShowEcpm(showEcpmInfo, renderListener.callback);
        } else {
            if (renderListener.callback != null) {
                renderListener.callback.onAdShow();
            } else {
                AdDebugLogger.log("nativeAd InteractionCallback is null");
            }
        }
    }
}
