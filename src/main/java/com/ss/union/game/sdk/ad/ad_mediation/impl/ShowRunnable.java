/*
 * Decides how a banner show reaches the game. In distribution mode, onAdShow is left to the
 * handlers of the server eCPM request that MediationBannerAd makes. Otherwise onAdShow is called
 * at once, or a line is logged when no callback was set.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;

import java.util.Map;

class ShowRunnable implements Runnable {
    public final ExpressInteractionListener listener;

    public ShowRunnable(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (GameOptionConfig.GameOption.OtherConfig.isDistribution()) {
            String ecpmParam = null;
            if (MediationBannerAd.getExpressAd(listener.bannerAd) != null) {
                Map<String, Object> map = MediationBannerAd.getExpressAd(listener.bannerAd).getMediaExtraInfo();
                // The extra-info entry is used only when it is a String. A missing entry, a
                // non-String value or a missing express ad leaves ecpmParam null, and it is sent
                // anyway.
                if (map != null && map.get("get_show_ecpm_info") instanceof String) {
                    ecpmParam = (String) map.get("get_show_ecpm_info");
                }
            }
            listener.bannerAd.requestShowEcpm(ecpmParam, listener.callback);
        } else {
            if (listener.callback != null) {
                listener.callback.onAdShow();
            } else {
                AdDebugLogger.log("BannerAd InteractionCallback is null");
            }
        }
    }
}
