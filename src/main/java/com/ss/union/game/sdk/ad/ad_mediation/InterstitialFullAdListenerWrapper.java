/*
 * Adapts interstitial load callbacks from the underlying mediation service before they reach the
 * caller's listener. Errors pass through unchanged. The loaded ad given to
 * onInterstitialFullAdLoad and onInterstitialFullCached is replaced by a
 * ThrottledInterstitialFullAd keyed by the DTO's codeID, so the caller's show calls are throttled
 * and reported.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

public class InterstitialFullAdListenerWrapper implements LGMediationAdService.MediationInterstitialFullAdListener {
    private LGMediationAdService.MediationInterstitialFullAdListener delegate;
    private LGMediationAdInterstitialFullAdDTO adDto;
    private ThrottledInterstitialFullAd wrappedAd;

    public InterstitialFullAdListenerWrapper(LGMediationAdInterstitialFullAdDTO adDto,
                                             LGMediationAdService.MediationInterstitialFullAdListener delegate) {
        this.delegate = delegate;
        this.adDto = adDto;
    }

    @Override
    public void onError(int code, String message) {
        // With no delegate every callback is dropped, and no wrapper ad is ever built.
        if (delegate == null) {
            return;
        }
        delegate.onError(code, message);
    }

    @Override
    public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
        if (delegate == null) {
            return;
        }
        // Only the first loaded or cached ad is wrapped. A later callback passing a different ad
        // object still hands the delegate the existing wrapper, along with its show-throttle
        // state.
        if (wrappedAd == null) {
            wrappedAd = new ThrottledInterstitialFullAd(adDto.codeID, ad);
        }
        delegate.onInterstitialFullAdLoad(wrappedAd);
    }

    @Override
    public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
        if (delegate == null) {
            return;
        }
        if (wrappedAd == null) {
            wrappedAd = new ThrottledInterstitialFullAd(adDto.codeID, ad);
        }
        delegate.onInterstitialFullCached(wrappedAd);
    }
}
