/*
 * Reports that the rewarded ad was shown. In distribution mode it reads the show-eCPM string from
 * the ad's media extra info and passes it to the adapter's server request, and that request raises
 * onRewardedAdShow itself; otherwise onRewardedAdShow is called directly, or a null callback is
 * logged.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdDebugLogger;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;

import java.util.Map;

class ShowEcpmRunnable implements Runnable {
    public final TtRewardListener listener;

    public ShowEcpmRunnable(TtRewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (GameOptionConfig.GameOption.OtherConfig.isDistribution()) {
            String ad_info = null;
            Map<String, Object> mediaExtraInfo = listener.ad.getMediaExtraInfo();
            if (mediaExtraInfo != null) {
                Object get_show_ecpm_info = mediaExtraInfo.get("get_show_ecpm_info");
                // A missing map, a missing key or a non-string value all leave ad_info null, and
                // the request is still sent with it.
                if (get_show_ecpm_info instanceof String) ad_info = (String) get_show_ecpm_info;
            }
            listener.adapter.requestShowEcpm(ad_info, listener.callback);
        } else {
            if (null != listener.callback) {
                listener.callback.onRewardedAdShow();
            } else {
                AdDebugLogger.log("RewardVideoAd InteractionCallback is null");
            }
        }
    }
}
