/*
 * Adapts a banner load listener so the caller receives a BannerAdWrapper tagged with the slot's
 * code ID instead of the raw ad. Errors pass through unchanged, and with a null listener every
 * callback is dropped.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

/**
 * 包装一下  广告回调，改一下包装类型
 */

class BannerAdListenerWrapper implements LGMediationAdService.MediationBannerAdListener {

    private LGMediationAdService.MediationBannerAdListener listener;
    private LGMediationAdNativeBannerAdDTO adDto;
    /**
     * Created on the first load callback and then reused, so later loads hand back this same
     * wrapper around the first ad.
     */
    private BannerAdWrapper bannerAd;

    public BannerAdListenerWrapper(LGMediationAdNativeBannerAdDTO adDto, LGMediationAdService.MediationBannerAdListener listener) {
        this.listener = listener;
        this.adDto = adDto;
    }

    @Override
    public void onError(int code, String message) {
        if (listener == null) {
            return;
        }
        listener.onError(code, message);
    }

    @Override
    public void onBannerAdLoad(LGMediationAdBannerAd ad) {
        if (listener == null) {
            return;
        }
        if(bannerAd == null) {
            // A null DTO gives an empty code ID rather than failing.
            bannerAd = new BannerAdWrapper(adDto !=null? adDto.codeID: "", ad);
        }
        listener.onBannerAdLoad(bannerAd);
    }
}
