/*
 * Adapts a splash listener so both the load and render-success callbacks deliver one
 * ThrottledSplashAd, built around the raw ad with the slot's code ID. Errors pass straight
 * through.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

class SplashAdListenerWrapper implements LGMediationAdService.MediationSplashAdListener {

    private LGMediationAdService.MediationSplashAdListener listener;
    private LGMediationAdSplashAdDTO adDto;
    /**
     * Built by whichever of load or render success arrives first and shared by both afterwards, so
     * a render-success ad that differs from the loaded one is not rewrapped.
     */
    private ThrottledSplashAd splashAd;

    public SplashAdListenerWrapper(LGMediationAdSplashAdDTO adDto, LGMediationAdService.MediationSplashAdListener listener) {
        this.adDto = adDto;
        this.listener = listener;
    }


    @Override
    public void onError(int code, String message) {
        if (listener == null) {
            return;
        }
        listener.onError(code, message);
    }

    @Override
    public void onSplashAdLoad(LGMediationAdSplashAd ad) {
        if (listener == null) {
            return;
        }

        if(splashAd == null){
            // Requires a non-null adDto, because codeID is read directly.
            splashAd = new ThrottledSplashAd(adDto.codeID, ad);
        }
        listener.onSplashAdLoad(splashAd);
    }

    @Override
    public void onSplashRenderSuccess(LGMediationAdSplashAd ad) {
        if (listener == null) {
            return;
        }

        if(splashAd == null){
            splashAd = new ThrottledSplashAd(adDto.codeID, ad);
        }
        listener.onSplashRenderSuccess(splashAd);
    }
}
