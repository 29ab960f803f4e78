/*
 * Adapts a native load listener so the caller receives each ad wrapped in a NativeAdWrapper tagged
 * with the slot's code ID. Errors pass through unchanged.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装一下  广告回调，改一下包装类型
 */
public class NativeAdListenerWrapper implements LGMediationAdService.MediationNativeAdListener {
    private LGMediationAdService.MediationNativeAdListener listener;
    /**
     * Built once on the first load and then reused, so later loads deliver the first batch again
     * and their new ads go unwrapped.
     */
    private List<LGMediationAdNativeAd> nativeAds;
    private LGMediationAdNativeAdDTO adDto;

    public NativeAdListenerWrapper(LGMediationAdNativeAdDTO adDto, LGMediationAdService.MediationNativeAdListener listener) {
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
    public void onNativeAdLoad(List<LGMediationAdNativeAd> ads) {
        if (listener == null) {
            return;
        }
        if(nativeAds == null){
            nativeAds = new ArrayList<>();
            for(LGMediationAdNativeAd ad: ads){
                // A null DTO gives each wrapper an empty code ID, and the order matches the
                // incoming list.
                nativeAds.add(new NativeAdWrapper(adDto !=null? adDto.codeID: "", ad));
            }
        }
        listener.onNativeAdLoad(nativeAds);
    }
}
